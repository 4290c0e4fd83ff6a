/*
 * Receives the SDK's start and completion events for the SMS post that SharePopupWindow starts and
 * does nothing with either, so an SMS share shows no toast.
 */
package com.welvito.app.widget;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

 class SmsShareListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow owner;
	SmsShareListener(final SharePopupWindow owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onComplete(final SHARE_MEDIA snsPlatform, final int stCode, final SocializeEntity socializeEntity) {
	}

	@Override
	public void onStart() {
	}
}
