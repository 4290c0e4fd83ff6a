/*
 * Configures the Universal Image Loader singleton at process start and builds three shared
 * DisplayImageOptions presets. onCreate stores appContext, runs initImageLoader, then builds the
 * default, head and no-cache presets, each with a ResourceIds placeholder and a pass-through
 * pre-processor. The preset fields and appContext are null until onCreate runs.
 */
package cn.welrefen.login.lib;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.welrefen.login.lib.ResourceIds.Drawable;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

@SuppressLint("NewApi")
public class ImageApplication extends Application {
	public static DisplayImageOptions defaultOptions;
	public static DisplayImageOptions headOptions;
	public static DisplayImageOptions noCacheOptions;
	
	public static String filepath_s = null;
	public static String filepath_o = null;
	public static String filepath_updata = null;
	
	/**
	 * The same singleton that initImageLoader configures; display calls through it must wait until
	 * onCreate has run.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	public static Context appContext;
	public static Handler	messageHandler	= new MessageHandler();
	public static String unusedStringB;
	public static String unusedStringC;

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		// Assigned first so getAppContext already returns this application during the steps below.
		appContext = this;
		
		initImageLoader(getApplicationContext());
		// One drawable covers the loading, empty-URI and failure cases; power-of-two downsampling
		// and RGB_565, at two bytes per pixel with no alpha, keep bitmaps small in both caches.
		defaultOptions = new DisplayImageOptions.Builder()
		.showStubImage(Drawable.default_100)
		.showImageForEmptyUri(Drawable.default_100)
		.showImageOnFail(Drawable.default_100)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.preProcessor(new DefaultImageProcessor(ImageApplication.this))
		.build();
		
		// Same settings as defaultOptions apart from the placeholder drawable and the processor.
		headOptions = new DisplayImageOptions.Builder()
		.showStubImage(Drawable.head_default_bg)
		.showImageForEmptyUri(Drawable.head_default_bg)
		.showImageOnFail(Drawable.head_default_bg)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.preProcessor(new HeadImageProcessor(ImageApplication.this))
		.build();

		// Caches neither in memory nor on disk, so each display loads and decodes the image again
		// from its source.
		noCacheOptions = new DisplayImageOptions.Builder()
		.showStubImage(Drawable.default_100)
		.showImageForEmptyUri(Drawable.default_100)
		.showImageOnFail(Drawable.default_100)
		.cacheInMemory(false)
		.cacheOnDisc(false)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.preProcessor(new NoCacheImageProcessor(ImageApplication.this))
		.build();
		super.onCreate();
	}

	public static void initImageLoader(Context context) {
		// Disc cache is capped at 50 MB (52,428,800 bytes) and 100 files; weak references let the
		// collector reclaim memory-cached bitmaps; LIFO starts the newest queued request first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(Thread.NORM_PRIORITY)
		.denyCacheImageMultipleSizesInMemory()
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.memoryCache(new WeakMemoryCache())
		.discCacheSize(50 * 1024 * 1024)
		.memoryCacheSize(2 * 1024 * 1024)
		.discCacheFileCount(100)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.build();
	
		ImageLoader.getInstance().init(config);
	}
}
