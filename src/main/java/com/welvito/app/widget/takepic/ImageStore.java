/*
 * Static state shared across the picker screens: the paths already chosen, the publish flag, a
 * bitmap list and a count. It also has a decoder that shrinks large images while reading them.
 */
package com.welvito.app.widget.takepic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageStore {
	public static int count = 0;
	public static boolean needPublish = true;
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> selectedPaths = new ArrayList<String>();
	
	public static Bitmap decodeSampledBitmap(String path) throws IOException{
		// First decode with inJustDecodeBounds=true to check dimensions
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(in, null, options);
	    // The bounds pass reads from the stream, so it is closed and a new stream is opened for
	    // the real decode.
	    in.close();
	    int factor = 0;
	    // Doubles the shrink until both sides are at most 1000. For example, 4000 by 3000 gives
	    // 1000 by 750 at factor 2, so inSampleSize is 4.
	    while (options.outWidth >> factor > 1000 || options.outHeight >> factor > 1000) {
	    	factor++;
	    }
	    BufferedInputStream bitmapIn = new BufferedInputStream(new FileInputStream(new File(path)));
	    options.inSampleSize = (int) Math.pow(2, factor);
	    options.inJustDecodeBounds = false;
	    // BitmapFactory returns null if the file cannot be decoded.
	    Bitmap bitmap = BitmapFactory.decodeStream(bitmapIn, null, options);
	    bitmapIn.close();
	    return bitmap;
	}
}
