package com.welvito.app.widget.takepic;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.utils.AppDirs;
import cn.welrefen.login.lib.utils.AppUtils;

import com.welvito.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageGridAdapter extends BaseAdapter {

    /**
     * Only stored here, then forwarded by ImageClickListener when pickMode is 3.
     */
    private int coverIndex;

    public interface SelectionListener {
        /**
         * Receives the total count, including paths already saved in ImageStore.selectedPaths.
         */
        void onSelectionChanged(int selectedCount);
    }

    SelectionListener listener = null;

    final String TAG = getClass().getSimpleName();
    Activity activity;

    List<ImageItem> images;
    /**
     * Path to path map. SelectImagesActivity copies its values on save.
     */
    public Map<String, String> selectedPaths = new HashMap<String, String>();
    Handler handler;
    /**
     * Number of picks made in this grid, raised and lowered by ImageClickListener together with
     * selectedPaths.
     */
    int selectedCount = 0;
    boolean single = false;
    int pickMode;

    public ImageGridAdapter(Activity activity, List<ImageItem> images,
                            Handler handler, boolean single, int pickMode) {
        this.activity = activity;
        this.images = images;
        this.handler = handler;
        this.single = single;
        this.pickMode = pickMode;
    }

    public int getCoverIndex() {
        return coverIndex;
    }

    public void setCoverIndex(int coverIndex) {
        this.coverIndex = coverIndex;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null, so item data is read from images directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_grid, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            // 设置imageview的宽高
            int width = AppUtils.getScreenWidth(activity);
            // Integer division. For example, a 1080 px wide screen gives 360 by 360 cells.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    width / 3, width / 3);
            holder.imageView.setLayoutParams(params);

            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        ImageItem item = images.get(position);

        holder.imageView.setTag(item.path);
        // Only files that still exist on disk are loaded; a missing one leaves the cell empty.
        if (AppDirs.fileExists(item.path))
            ImageLoader.getInstance().displayImage("file://" + item.path,
                    holder.imageView, ImageApplication.defaultOptions);
        else {
            // Cancelling any pending load stops an earlier request for this recycled view from
            // filling it later.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        if (item.selected) {
            holder.selectedIcon.setImageResource(R.drawable.icon_data_select);
        } else {
            holder.selectedIcon.setImageResource(-1);
        }

        // A new listener on every bind makes it use this position and holder, not those from when
        // the view was first made.
        holder.imageView.setOnClickListener(new ImageClickListener(this, position, item, holder));
        return convertView;
    }


    class ImageViewHolder {
        private ImageView imageView;
        /**
         * Left package-visible because ImageClickListener swaps its icon.
         */
        ImageView selectedIcon;
    }
}
