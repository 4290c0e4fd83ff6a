/*
 * A splash screen whose loadData step opens MyActivityGroup and finishes itself, so back does not
 * return to it.
 */
package com.welvito.app.activity;

import android.content.Intent;

import cn.welrefen.login.lib.activity.SplashActivity;

public class WelcomeActivity extends SplashActivity {

	@Override
	public void loadData() {
		 Intent intent = new Intent();
		 intent.setClass(this, MyActivityGroup.class);
		 startActivity(intent);
		 finish();
	}

}
