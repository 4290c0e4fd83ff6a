/*
 * Turns result codes from ChatSendTask and the list loader into UI changes for ChatMsgActivity.
 * Code 5 means the text was sent. The handler then appends a local message built from the input
 * box, clears the box and scrolls down, so the box must still hold the sent text when this message
 * runs. Code 0 shows the text the sender put under msg, and the remaining codes refresh the list
 * or show status toasts.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;

import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.util.TimeUtils;

import java.util.HashMap;

class ChatMessageHandler extends Handler {
    final ChatMsgActivity activity;

    ChatMessageHandler(ChatMsgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String toastText = "";
        ToastTool toastTool;
        switch (msg.what) {
            case 5:
                // 发送文本回复成功
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("type", 0);
                map.put("content", activity.inputEdit.getText().toString());
                map.put("time", TimeUtils.formatTime(String.valueOf(System.currentTimeMillis())));
                map.put("pic", PreferenceHelper.getString(activity,"userPhoto", ""));
                activity.messages.add(map);
                // The box is cleared only after its text has been copied into the entry.
                activity.inputEdit.setText("");
                activity.refreshList();
                // 展示最底部
                activity.listView.getRefreshableView().setSelection(activity.listView.getBottom());
                break;
            case 0:
                // 发送文本回复失败
                toastTool = ToastTool.makeText(activity, msg.getData().getString("msg"), 1000);
                toastTool.display();
                break;
            // Codes 1-4 mean refresh, no more data, generic failure and no network. Codes 2 and 4
            // also call listView.onRefreshComplete().
            case ChatMsgActivity.MSG_UPDATE_LIST:
                activity.refreshList();
                break;
            case ChatMsgActivity.MSG_NO_MORE:
                toastText = activity.getResources().getString(R.string.not_more_data);
                toastTool = ToastTool.makeText(activity, toastText, 1000);
                toastTool.display();
                activity.listView.onRefreshComplete();
                break;
            case 3:
                toastText = "失败";
                toastTool = ToastTool.makeText(activity, toastText, 1000);
                toastTool.display();
                break;
            case 4:
                toastText = activity.getResources().getString(R.string.no_network);
                toastTool = ToastTool.makeText(activity, toastText, 1000);
                toastTool.display();
                activity.listView.onRefreshComplete();
                break;
        }
    }
}
