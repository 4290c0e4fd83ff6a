/*
 * On confirm, removes the entry at the stored position from both records and headers and refreshes
 * the adapter; the two lists must stay index-aligned.
 */
package com.welvito.app.activity;

import com.welvito.app.widget.OkCancelDialog;

/**
 * 发票删除回调函数
 */
class InvoiceDeleteCallback implements OkCancelDialog.OkCancelCallback {
    private final int position;
    final InvoiceRecordActivity activity;

    InvoiceDeleteCallback(InvoiceRecordActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        activity.records.remove(position);
        activity.headers.remove(position);
        activity.adapter.notifyDataSetChanged();
    }
}
