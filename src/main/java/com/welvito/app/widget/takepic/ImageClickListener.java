/*
 * Handles a tap on one picker grid cell. In single mode the tapped path goes straight to a screen
 * chosen by the adapter's pickMode, and the picker finishes. In multi mode the tap toggles the
 * item's selection. It keeps image.selected, the check icon, adapter.selectedCount,
 * adapter.selectedPaths and the listener in step. The cap is nine, counting paths already in
 * ImageStore.selectedPaths plus the ones picked in this grid. At the cap a tap on a selected item
 * still deselects it, while a tap on an unselected one posts message 0 to the adapter's handler.
 */
package com.welvito.app.widget.takepic;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.welvito.app.R;
import com.welvito.app.activity.ComponeyInfoActivity;
import com.welvito.app.activity.ComponeyRegistActivity;
import com.welvito.app.activity.PublishProjectActivity;
import com.welvito.app.activity.UserInfoActivity;

class ImageClickListener implements View.OnClickListener {
    private final int position;
    final ImageGridAdapter adapter;
    private final ImageItem image;
    private final ImageGridAdapter.ImageViewHolder holder;

    ImageClickListener(ImageGridAdapter adapter, int position, ImageItem image, ImageGridAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.image = image;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The path is read from the adapter's list at the captured position, which is the same
        // item getView passed in as image.
        String path = adapter.images.get(position).path;
        Log.e("", "qrs--isSingle---" + adapter.single);
        if (adapter.single) {// 单选

            Intent intent = new Intent();
            if (adapter.pickMode == 1) {// 表示通过发布项目去修改文件
                intent.setClass(adapter.activity, PublishProjectActivity.class);
            } else if (adapter.pickMode == 2) {// 表示通过个人信息头像去修改文件
                intent.setClass(adapter.activity, UserInfoActivity.class);
            } else if (adapter.pickMode == 3) {
                intent.setClass(adapter.activity, ComponeyRegistActivity.class);
                // Only pickMode 3 also forwards the cover index.
                intent.putExtra("ivcoverIndex", adapter.getCoverIndex());
            } else if (adapter.pickMode == 9) {
                intent.setClass(adapter.activity, ComponeyInfoActivity.class);
            }
            intent.putExtra("path", path);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        } else {
            // For example, 6 saved plus 2 picked gives 8, which is below 9, so the tap may still
            // toggle. At 9 the branch below runs.
            if (ImageStore.selectedPaths.size() + adapter.selectedCount < 9) {
                image.selected = !image.selected;// 点击修改image中数据的状态

                if (image.selected) {// 选中了的图片显示图片和边线隐藏
                    holder.selectedIcon
                            .setImageResource(R.drawable.icon_data_select);
                    adapter.selectedCount++;
                    if (adapter.listener != null) {
                        // The listener gets the running total, including paths saved earlier in
                        // ImageStore.
                        adapter.listener.onSelectionChanged(ImageStore.selectedPaths.size() + adapter.selectedCount);
                    }
                    // Keyed by path, so each path is held once.
                    adapter.selectedPaths.put(path, path);
                } else if (!image.selected) {
                    holder.selectedIcon.setImageResource(-1);// 没选中had的图片
                    adapter.selectedCount--;
                    if (adapter.listener != null) {
                        adapter.listener.onSelectionChanged(ImageStore.selectedPaths.size() + adapter.selectedCount);
                    }
                    adapter.selectedPaths.remove(path);
                }
        } else if (ImageStore.selectedPaths.size() + adapter.selectedCount >= 9) {
            // At the cap, deselecting is still allowed and frees one slot.
            if (image.selected) {
                image.selected = !image.selected;
                holder.selectedIcon.setImageResource(-1);
                adapter.selectedCount--;
                if (adapter.listener != null) {
                    adapter.listener.onSelectionChanged(ImageStore.selectedPaths.size() + adapter.selectedCount);
                }
                adapter.selectedPaths.remove(path);
            } else {
                // The selection is refused, and message what=0 goes to the handler given to the
                // adapter.
                Message.obtain(adapter.handler, 0).sendToTarget();
            }
        }

    }

}
}
