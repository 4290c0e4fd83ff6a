/*
 * Shows the result of an invoice check: 256 toasts the server's msg when one came back, else a
 * fixed failure text, and 257 toasts a fixed success text.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 发票鉴伪 Handler，处理提交结果反馈
 */
class InvoiceIdentifyHandler extends Handler {

    final InvoiceIdentifyActivity activity;

    InvoiceIdentifyHandler(InvoiceIdentifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 256:
                // The check task puts a null msg when the reply lacks one, which leads to the
                // fallback text here.
                Toast.makeText(activity, msg.getData().get("msg") != null
                                ? msg.getData().get("msg").toString() : "查询失败",
                        Toast.LENGTH_SHORT).show();
                break;
            case 257:
                Toast.makeText(activity, "查询成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
