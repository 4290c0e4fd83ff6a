/*
 * Returns each decoded bitmap as is; ImageApplication sets it as the pre-processor of the options
 * that skip caching.
 */
package cn.welrefen.login.lib;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class NoCacheImageProcessor implements BitmapProcessor {

	final ImageApplication app;

	NoCacheImageProcessor(ImageApplication app) {
		this.app = app;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return bitmap;
	}

}
