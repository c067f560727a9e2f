/*
 * Saves a bitmap as a PNG on external storage in the background, trimming fully transparent
 * borders first. A loading dialog appears when the task is constructed. onPostExecute dismisses
 * it, may show an ad, and toasts the outcome held in isSaved.
 */
package com.km.photoreflection.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.km.photoreflection.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class is used to save image in background
 */
public class SaveTask extends AsyncTask<Void, Void, Void> {
	private ProcessProgressDialog mProcessProgressDialog;
	private Activity mContext;
	private int mBitmapWidth;
	private int mBitmapHeight;
	private Bitmap bitmap;
	private boolean isSaved;

	/**
	 * Constructor for this task.
	 * 
	 * @param context
	 *            Activity context
	 * @param bmp
	 *            Image to save
	 * @param width
	 *            width of image
	 * @param height
	 *            height of image
	 */
	public SaveTask(Activity context, Bitmap bmp, int width, int height) {
		this.mContext = context;
		this.mBitmapWidth = width;
		this.mBitmapHeight = height;
		this.bitmap = bmp;
		mProcessProgressDialog = new ProcessProgressDialog(mContext);
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A zero width or height skips saving, so isSaved stays false and the failure toast
		// appears.
		if (mBitmapWidth != 0 && mBitmapHeight != 0) {
			// The file is named after the current time to the second and placed under the external
			// storage root plus the path string resource.
			DateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
			String filename = fmt.format(new Date()) + ".png";
			String filePath = Environment.getExternalStorageDirectory()
					.toString() + mContext.getString(R.string.image_path) + filename;
			bitmap = cropTransparentArea(bitmap);
			isSaved = Utils.saveImage(bitmap, mBitmapWidth, mBitmapHeight,filePath);
		}
		return null;
	}

	/**
	 * Crops to the inclusive bounding box of pixels whose colour is not Color.TRANSPARENT (all
	 * bits zero), reading every pixel with getPixel.
	 */
	private Bitmap cropTransparentArea(Bitmap image) {
		int minX = image.getWidth();
		int maxX = 0;
		int minY = image.getHeight();
		int maxY = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				int color = image.getPixel(x, y);
				if (color != Color.TRANSPARENT) {
					if (minY > y) {
						minY = y;
					}
					if (maxY < y) {
						maxY = y;
					}
					if (minX > x) {
						minX = x;
					}
					if (maxX < x) {
						maxX = x;
					}
				}
			}
		}

		// Bounds are inclusive
		int width = maxX - minX + 1;
		int height = maxY - minY + 1;

		// If no pixel is visible, minX stays at the width and maxX at 0, so width is at most 0 and
		// the image comes back uncropped. A single visible pixel at (3,5) gives a 1x1 crop.
		if (width > 0 && height > 0) {
			image = Bitmap.createBitmap(image, minX, minY, width, height);
		}

		return image;
	}

	@Override
	protected void onPostExecute(Void result) {
		mProcessProgressDialog.dismissDialog();
		if (AdMobManager.isReady(mContext.getApplication())) {
			AdMobManager.show();
		}
		if (isSaved)
			Toast.makeText(mContext, "Saving Success", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(mContext, "Saving Failed", Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}
}
