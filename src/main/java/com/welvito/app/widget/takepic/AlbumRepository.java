/*
 * Reads every image row from the external media store through a content resolver, newest modified
 * first, and groups the rows by bucket id into Album objects that stay cached until a refresh is
 * asked for. init must run before the first getAlbums, because loading queries through the
 * resolver that init stores.
 */
package com.welvito.app.widget.takepic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册数据：从系统媒体库读出所有图片，按所在相册（bucket）分组，最新的图片在前。
 */
public class AlbumRepository {

	/**
	 * Filled lazily by getInstance; the public constructor still allows separate instances, each
	 * with its own cache.
	 */
	private static AlbumRepository instance;

	private ContentResolver resolver;
	private final List<Album> albums = new ArrayList<Album>();
	/**
	 * Set before the query runs, so a null cursor still counts as loaded, and later calls return
	 * an empty list until refresh is true.
	 */
	private boolean loaded = false;

	public AlbumRepository() {
	}

	public static AlbumRepository getInstance() {
		if (instance == null) {
			instance = new AlbumRepository();
		}
		return instance;
	}

	public void init(Context context) {
		// The first context's resolver is kept; later calls do not replace it.
		if (resolver == null) {
			resolver = context.getContentResolver();
		}
	}

	/**
	 * The media store is read on the first call and again when refresh is true. The caller gets its
	 * own list; each album's images is an ArrayList, so it can travel as a Serializable extra.
	 */
	public List<Album> getAlbums(boolean refresh) {
		if (refresh || !loaded) {
			loadAlbums();
		}
		return new ArrayList<Album>(albums);
	}

	private void loadAlbums() {
		albums.clear();
		loaded = true;
		// Columns are read below by index 0 to 4, so this projection order must not change.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
						MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		// Insertion order keeps the albums in the order of their newest image: rows A1 in X, B1 in
		// Y, A2 in X give X with A1 and A2, then Y.
		Map<String, Album> buckets = new LinkedHashMap<String, Album>();
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.name = cursor.getString(1);
				item.path = cursor.getString(2);
				String bucketId = cursor.getString(3);
				Album album = buckets.get(bucketId);
				if (album == null) {
					album = new Album();
					album.name = cursor.getString(4);
					album.images = new ArrayList<ImageItem>();
					buckets.put(bucketId, album);
				}
				album.images.add(item);
				album.count++;
			}
		} finally {
			cursor.close();
		}
		albums.addAll(buckets.values());
	}
}
