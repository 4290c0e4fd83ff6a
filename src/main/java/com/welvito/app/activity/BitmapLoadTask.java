package com.welvito.app.activity;

import android.graphics.Bitmap;
import android.os.Message;

import cn.welrefen.login.lib.utils.AppDirs;

import com.welvito.app.widget.takepic.ImageStore;

import java.io.IOException;

class BitmapLoadTask implements Runnable {
    final PublishProjectActivity.ImageGridAdapter adapter;

    BitmapLoadTask(PublishProjectActivity.ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Decodes every selected path from index count upward. Each pass adds the bitmap, saves a copy
     * and advances count (or drops a path it can't read), and the loop ends when count reaches
     * selectedPaths.size().
     */
    @Override
    public void run() {
        while (ImageStore.count != ImageStore.selectedPaths.size()) {
            try {
                String path = ImageStore.selectedPaths.get(ImageStore.count);
                System.out.println(path);
                Bitmap bm = ImageStore.decodeSampledBitmap(path);
                ImageStore.bitmaps.add(bm);
                // The copy is named with the file name minus directory and extension, the same
                // label PhotoDeleteClickListener queues for deletion.
                AppDirs.saveBitmap(bm, "" + path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                ImageStore.count++;
                Message message = new Message();
                message.what = 1;
                adapter.handler.sendMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
                // A picture that can't be read leaves the selection; one shown but not saved keeps
                // its place. Either way the loop moves on.
                if (ImageStore.bitmaps.size() > ImageStore.count) {
                    ImageStore.count++;
                } else {
                    ImageStore.selectedPaths.remove(ImageStore.count);
                }
            }
        }
        Message message = new Message();
        message.what = 1;
        adapter.handler.sendMessage(message);
    }
}
