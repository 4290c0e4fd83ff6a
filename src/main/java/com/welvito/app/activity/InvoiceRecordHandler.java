/*
 * Fills the invoice record list of InvoiceRecordActivity from a JSON string: 256 clears the list,
 * and 257 parses the bundle's data entry and copies its inner data array into records before
 * calling updateList.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发票记录 Handler，处理发票列表加载和清空操作反馈
 */
class InvoiceRecordHandler extends Handler {

    final InvoiceRecordActivity activity;

    InvoiceRecordHandler(InvoiceRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String json = "";
        switch (msg.what) {
            case 256:
                activity.clearList();
                break;
            case 257:
                // records is cleared before parsing. A parse failure clears the list as 256 does; a
                // non-list "data" leaves it empty without a redraw.
                activity.records.clear();
                try {
                    // The bundle's data entry is the raw reply text, which holds its own data key
                    // with the list. A missing entry throws here and goes to the catch.
                    json = msg.getData().get("data").toString();
                    HashMap jsonMap = (HashMap) activity.objectMapper.readValue(json, Map.class);
                    if (jsonMap.get("data") instanceof ArrayList) {
                        activity.records.addAll((ArrayList) jsonMap.get("data"));
                        activity.updateList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.clearList();
                }
                break;
        }
    }
}
