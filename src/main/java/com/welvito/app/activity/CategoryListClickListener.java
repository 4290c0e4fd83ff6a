package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryListClickListener implements AdapterView.OnItemClickListener {

    final CategoryActivity activity;

    CategoryListClickListener(CategoryActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is one ahead of items, so position 1 is category 0. Items without an id do
        // nothing. Others open CommonListActivity with index 4, the name as title, and the id.
        if(activity.items.get(position-1).get("id")!=null) {//判断这个标签的id是否存在
            Intent intent = new Intent();
            intent.setClass(activity, CommonListActivity.class);
            intent.putExtra("index", 4);
            intent.putExtra("title", activity.items.get(position - 1).get("name").toString());
            intent.putExtra("id", activity.items.get(position - 1).get("id").toString());
            activity.startActivity(intent);
        }
    }
}
