/*
 * Reports the end of a QQ share that SharePopupWindow posts: when the Umeng SDK calls onComplete
 * it shows a 分享完成 (share complete) toast in the owning popup's context. The start event does
 * nothing.
 */
package com.welvito.app.widget;

import cn.welrefen.login.lib.utils.ToastTool;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class QQShareListener implements SocializeListeners.SnsPostListener {
    final SharePopupWindow owner;

    QQShareListener(final SharePopupWindow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete(final SHARE_MEDIA snsPlatform, final int stCode, final SocializeEntity socializeEntity) {
        // The toast is shown for whatever stCode the SDK passes.
        ToastTool.makeText(this.owner.context, "分享完成", 1000).display();
    }

    @Override
    public void onStart() {
    }
}
