package com.norletra.iptvhome.example.iptv;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {

	// Base size used for the minimum height of the image views
	private static final int IMAGE_SIZE = 52;

	DownloadTask bitmapTask;

	/**
	 * FilterInputStream whose skip keeps going until the requested count is reached or the stream
	 * ends, instead of stopping at the first short skip.
	 */
	static class FullySkippingInputStream extends FilterInputStream {
		public FullySkippingInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long bytes) throws IOException {
			long totalSkipped = 0;
			while (totalSkipped < bytes) {
				long skipped = in.skip(bytes - totalSkipped);
				// A zero skip does not prove end of stream, so one byte is read to tell "nothing
				// available yet" from end of stream; -1 stops the loop.
				if (skipped == 0L) {
					if (read() < 0) {
						break;
					}
					skipped = 1;
				}
				totalSkipped += skipped;
			}
			return totalSkipped;
		}

	}

	public static enum DownloadMode {
		NO_ASYNC_TASK, // Download in the calling thread
		NO_DOWNLOADED_DRAWABLE, // Download in AsyncTask => may lead to
								// inconsistencies
		CORRECT
		// Download in AsyncTask with a placeholder Drawable bound to the task
	};

	private DownloadMode downloadMode = DownloadMode.CORRECT;

	/**
	 * Returns false only when the view's bound task is already loading the same URL; a task for
	 * another URL, or one whose URL is still null, is cancelled and true is returned.
	 */
	private static boolean cancelPotentialDownload(String url,
			ImageView imageView) {
		DownloadTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			// The task's url is set only once fetchBitmap runs, so a task that has not started yet
			// always counts as a different URL and is cancelled.
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	/**
	 * @param imageView
	 * Any imageView
	 * @return
	 * Retrieve the currently active download task (if any) associated
	 * with this imageView. null if there is no such task.
	 */
	private static DownloadTask getBitmapDownloaderTask(ImageView imageView) {
		// The task is found only through a DownloadingDrawable on the view, so in the other
		// download modes this always returns null and nothing is cancelled.
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadingDrawable) {
				DownloadingDrawable downloadedDrawable = (DownloadingDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}

	/**
	 * Returns null on a non-200 status, on an empty entity, when decoding fails, or on any
	 * exception; the request is aborted on each exception path.
	 */
	Bitmap downloadBitmap(String url) {
		// AndroidHttpClient is not allowed to be used from the main
		// thread
		final HttpClient client = (downloadMode == DownloadMode.NO_ASYNC_TASK) ? new DefaultHttpClient()
				: AndroidHttpClient.newInstance("Android");
		final HttpGet getRequest = new HttpGet(url);
		InputStream inputStream = null;
		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode
						+ " while retrieving bitmap from " + url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				try {
					inputStream = entity.getContent();
					Bitmap bitmap = null;
					// The decoder may skip over parts of the stream, so the wrapper makes sure
					// each skip advances by the full amount.
					bitmap = BitmapFactory.decodeStream(new FullySkippingInputStream(inputStream));
					return bitmap;
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Runs even when decoding throws, so the connection is released before the
					// outer catch aborts the request.
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			getRequest.abort();
			Log.w("ImageDownloader", "I/O error while retrieving bitmap from "
					+ url, e);
		} catch (IllegalStateException e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Incorrect URL: " + url);
		} catch (Exception e) {
			getRequest.abort();
			Log.w("ImageDownloader", "Error while retrieving bitmap from "
					+ url, e);
		} finally {
			// Only the AndroidHttpClient is closed here; the DefaultHttpClient used in
			// NO_ASYNC_TASK mode is left open.
			if ((client instanceof AndroidHttpClient)) {
				((AndroidHttpClient) client).close();
			}
		}
		return null;
	}

	// Holds the bitmaps evicted from the hard cache
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
			5);

	// Access-ordered cache of the most recently used bitmaps
	private final HashMap<String, Bitmap> hardCache = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {

		// Runs after each put, so the map briefly holds 11 entries before the eldest is moved to
		// the soft cache and removed.
		@Override
		protected boolean removeEldestEntry(
				Map.Entry<String, Bitmap> eldest) {
			// Keep at most 10 entries; evicted ones move to the soft cache
			if (this.size() > 10) {
				ImageLoader.softCache.put(eldest.getKey(),
						new SoftReference<Bitmap>(eldest.getValue()));
				return true;
			}
			return false;
		}
	};

	public ImageLoader() {

	}

	/**
	 * @param url
	 * @param imageView
	 * Shows the image of the url in the imageView, from the cache
	 * or by downloading it
	 */
	public void displayImage(String url, ImageView imageView) {
		// Each display request pushes the purge back, so both caches are emptied only once 2
		// seconds pass with no display call.
		resetPurgeTimer();
		// Only the hard cache is checked; bitmaps moved to the soft cache are never read back
		// here.
		Bitmap bitmap = getBitmapFromCache(url);

		if (bitmap == null) {
			forceDownload(url, imageView);
		} else {
			// A cached hit still cancels any task loading a different URL into this view, so a
			// late result cannot overwrite the cached bitmap.
			cancelPotentialDownload(url, imageView);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * @param url
	 * @param imageView
	 * In here we download the image using the mode
	 * it is requested
	 */
	@TargetApi(11)
	private void forceDownload(String url, ImageView imageView) {
		// A null URL clears the view and starts no download.
		if (url == null) {
			imageView.setImageDrawable(null);
			return;
		}

		if (cancelPotentialDownload(url, imageView)) {

			switch (downloadMode) {

			case NO_ASYNC_TASK:
				Bitmap bitmap = downloadBitmap(url);
				addBitmapToCache(url, bitmap);
				imageView.setImageBitmap(bitmap);
				break;

			case NO_DOWNLOADED_DRAWABLE:
				// Minimum height is 3 * 52 = 156 pixels while the image loads.
				imageView.setMinimumHeight(IMAGE_SIZE * 3);
				bitmapTask = new DownloadTask(imageView);
				bitmapTask.execute(url);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					bitmapTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, url);
				} else {
					bitmapTask.execute(url);
				}
				break;

			case CORRECT:
				bitmapTask = new DownloadTask(imageView);
				DownloadingDrawable downloadedDrawable = new DownloadingDrawable(
						bitmapTask);
				// The placeholder must be on the view before the task starts, so
				// onBitmapDownloaded can see that the view still belongs to this task.
				imageView.setImageDrawable(downloadedDrawable);
				imageView.setMinimumHeight(IMAGE_SIZE * 3);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					bitmapTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, url);
				} else {
					bitmapTask.execute(url);
				}
				break;

			}
		}
	}

	/**
	 * Downloads a bitmap in the background and sets it on the
	 * image view it was created for
	 */
	class DownloadTask extends AsyncTask<String, Void, Bitmap> {
		private String url;

		private final WeakReference<ImageView> imageViewReference;

		public DownloadTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return fetchBitmap(params);
		}

		/**
		 * the call back upon finish downloading
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			onBitmapDownloaded(bitmap);
		}

		/**
		 * @param params
		 * @return
		 * downloads a bitmap using the url provided
		 */
		protected Bitmap fetchBitmap(String... params) {
			url = params[0];
			return ImageLoader.this.downloadBitmap(url);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * @param bitmap
		 * Once the image is downloaded, associates it to the imageView
		 */
		protected void onBitmapDownloaded(Bitmap bitmap) {
			// A cancelled task caches nothing, because addBitmapToCache ignores null.
			if (isCancelled()) {
				bitmap = null;
			}

			addBitmapToCache(url, bitmap);

			// The view may already be collected; imageView can then be null, and
			// getBitmapDownloaderTask returns null for it.
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();

				DownloadTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
				// Change bitmap only if this process is still
				// associated with it
				// Or if we don't use any bitmap to task association
				if ((this == bitmapDownloaderTask)
						|| (downloadMode != DownloadMode.CORRECT)) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	private void addBitmapToCache(String url, Bitmap bitmap) {
		if (bitmap != null) {
			// Locks on hardCache because DownloadTask results and display calls can reach the
			// cache from different threads.
			synchronized (hardCache) {
				hardCache.put(url, bitmap);
			}
		}
	}

	private Bitmap getBitmapFromCache(String url) {
		synchronized (hardCache) {
			// try to get the image from the hard-reference cache
			final Bitmap bitmap = hardCache.get(url);
			if (bitmap != null) {
				// Bitmap found in hard cache
				// Move element to the end, so that it is removed last
				hardCache.remove(url);
				hardCache.put(url, bitmap);
				return bitmap;
			}
		}

		return null;
	}

	// Clears both caches
	public void clearCache() {
		// Unlike the cache reads and writes, these clears take no lock on hardCache.
		hardCache.clear();
		softCache.clear();

	}

	// The caches are cleared 2 seconds after the last display request
	private final static int PURGE_DELAY = 2000;

	private final Handler handler = new Handler();

	private final Runnable purgeRunnable = new CacheClearTask();

	class CacheClearTask implements Runnable {
		@Override
		public void run() {
			clearCache();
		}
	}

	void resetPurgeTimer() {
		handler.removeCallbacks(purgeRunnable);
		handler.postDelayed(purgeRunnable, PURGE_DELAY);
	}

	/**
	 * Black placeholder drawable that keeps the download task
	 * bound to its image view
	 */
	static class DownloadingDrawable extends ColorDrawable {
		/**
		 * Weak reference, so the placeholder does not keep a finished or dropped task in memory.
		 */
		private final WeakReference<DownloadTask> taskReference;

		public DownloadingDrawable(DownloadTask bitmapDownloadTask) {
			// Opaque black, with alpha 0xFF.
			super(0xFF000000);
			taskReference = new WeakReference<DownloadTask>(bitmapDownloadTask);
		}

		public DownloadTask getTask() {
			return taskReference.get();
		}
	}
}
