/*
 * Returns each decoded bitmap as is; ImageApplication sets it as the pre-processor of its default
 * display options.
 */
package cn.welrefen.login.lib;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class DefaultImageProcessor implements BitmapProcessor {

	final ImageApplication app;

	DefaultImageProcessor(ImageApplication app) {
		this.app = app;
	}

	@Override
	public Bitmap process(Bitmap bitmap) {
		return bitmap;
	}

}
