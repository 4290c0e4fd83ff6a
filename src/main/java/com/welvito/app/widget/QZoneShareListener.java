/*
 * Shows a 分享完成 (share complete) toast in the owning popup's context when the Umeng SDK reports
 * that a QQ Zone post started by SharePopupWindow has completed. The start event does nothing.
 */
package com.welvito.app.widget;

import cn.welrefen.login.lib.utils.ToastTool;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

 class QZoneShareListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow owner;
	QZoneShareListener(final SharePopupWindow owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onComplete(final SHARE_MEDIA snsPlatform, final int stCode, final SocializeEntity socializeEntity) {
		ToastTool.makeText(this.owner.context, "分享完成", 1000).display();
	}

	@Override
	public void onStart() {
	}
}
