/*
 * Opens ChatMsgActivity for the tapped conversation, passing its id and name as strings.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, ChatMsgActivity.class);
        // Adapter position 1 maps to messages index 0, so a tap at position 0 would ask for index
        // -1 and throw; a null id or name also throws.
        intent.putExtra("id", activity.messages.get(position - 1).get("id").toString());
        intent.putExtra("name", activity.messages.get(position - 1).get("name").toString());
        activity.startActivity(intent);
    }
}
