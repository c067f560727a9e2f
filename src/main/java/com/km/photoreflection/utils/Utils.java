package com.km.photoreflection.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * This is utility class to able to perform common tasks.
 */
public class Utils {

	/**
	 * Gets width of screen (device)
	 * 
	 * @param context
	 *            Activity context
	 * @return width of screen (in pixels)
	 */
	@SuppressLint("NewApi")
	public static int getDeviceWidth(Context context) {
		Point pointsize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = 0;
		// The Honeycomb branch uses getSize; older APIs use the deprecated getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(pointsize);
			width = pointsize.x;
		} else
			width = display.getWidth();
		return width;
	}

	/**
	 * Gets height of screen (device)
	 * 
	 * @param context
	 *            Activity context
	 * @return height of screen (in pixels)
	 */
	@SuppressLint("NewApi")
	public static int getDeviceHeight(Context context) {
		Point pointsize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height = 0;
		// This uses the same version split as getDeviceWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			display.getSize(pointsize);
			height = pointsize.y;
		} else
			height = display.getHeight();
		return height;
	}

	/**
	 * Store given image to sdcard
	 * 
	 * @param bitmapSave
	 *            Image to save
	 * @param originalbmpwidth
	 *            width of original image
	 * @param originalbmpheight
	 *            height of original image
	 * @param filename
	 *            filename to save
	 * @return true if saved successfully, false otherwise
	 */
	public static boolean saveImage(Bitmap bitmapSave, int originalbmpwidth,int originalbmpheight, String filename) {
		// The width and height parameters are not used in this method.
		FileOutputStream out = null;
		File file = new File(filename);
		// Parent directories are created before the stream is opened. A failure there shows up
		// only as an exception when opening the stream.
		file.getParentFile().mkdirs();
		boolean isSaved;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect.
			isSaved = bitmapSave.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			isSaved = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
					isSaved = false;
				}
			}
		}
		return isSaved;
	}
}
