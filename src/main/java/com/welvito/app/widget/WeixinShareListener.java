/*
 * Shows a 开始分享 (start sharing) toast in the owning popup's context when the Umeng SDK begins a
 * WeChat chat post. The completion event does nothing, whatever its stCode.
 */
package com.welvito.app.widget;

import cn.welrefen.login.lib.utils.ToastTool;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

 class WeixinShareListener implements SocializeListeners.SnsPostListener {
	final SharePopupWindow owner;
	WeixinShareListener(final SharePopupWindow owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onStart() {
		ToastTool.makeText(this.owner.context, "开始分享", 1000).display();
	}

	@Override
	public void onComplete(final SHARE_MEDIA snsPlatform, final int stCode, final SocializeEntity socializeEntity) {
	}

}
