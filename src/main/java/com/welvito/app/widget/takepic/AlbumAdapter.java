package com.welvito.app.widget.takepic;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;

import com.welvito.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    Activity activity;

    List<Album> albums;

    public AlbumAdapter(Activity activity, List<Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }


    @Override
    public int getCount() {
        // A null list is shown as an empty grid instead of throwing.
        return albums !=null ? albums.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BucketViewHolder holder;
        if (convertView == null) {
            holder = new BucketViewHolder();
            convertView = View.inflate(activity, R.layout.item_image_bucket, null);


            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.isSelectedView = (ImageView) convertView.findViewById(R.id.isselected);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (BucketViewHolder) convertView.getTag();
        }
        Album album = albums.get(position);
        // Joining with "" turns the int into text. Passing the int alone would make setText treat
        // it as a string resource id.
        holder.countView.setText(""+album.count);
        holder.nameView.setText(album.name);
        // The selection marker is hidden in every album cell.
        holder.isSelectedView.setVisibility(View.GONE);
        if (album.images != null && album.images.size() > 0) {
            String thumbPath = album.images.get(0).path;
            holder.imageView.setTag(thumbPath);
            ImageLoader.getInstance().displayImage("file://" + thumbPath, holder.imageView, ImageApplication.defaultOptions);
        } else {
            // Clearing the image keeps a recycled cell from still showing the previous album's
            // thumbnail.
            holder.imageView.setImageBitmap(null);
            Log.e(TAG, "no images in bucket " + album.name);
        }

        return convertView;
    }

    class BucketViewHolder {
        private ImageView imageView;
        private ImageView isSelectedView;
        private TextView nameView;
        private TextView countView;
    }
}
