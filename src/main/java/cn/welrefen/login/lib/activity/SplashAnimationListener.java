/*
 * When the splash animation ends, asks the server for version info if a network is available, and
 * otherwise goes straight to loadData. Start and repeat events are ignored.
 */
package cn.welrefen.login.lib.activity;

import android.view.animation.Animation;

import cn.welrefen.login.lib.utils.NetUtil;
import cn.welrefen.login.lib.utils.AppConfig;

class SplashAnimationListener implements Animation.AnimationListener {
  final SplashActivity activity;


  SplashAnimationListener(SplashActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    if (NetUtil.isNetworkAvailable(activity)) {
      // 检查新版本
      activity.requestVersionInfo(AppConfig.getUpdateVersionUrl());
    } else {
      // 加载数据
      activity. loadData();
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

}
