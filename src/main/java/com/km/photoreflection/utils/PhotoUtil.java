package com.km.photoreflection.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * This class is used to give an image a colour effect. Each method returns a new bitmap of the
 * same size and leaves the given one usable.
 */
public class PhotoUtil {

	/**
	 * Turns the image to shades of grey
	 * 
	 * @param bitmap
	 *            Image to change
	 * @return Grey image
	 */
	public static Bitmap toGray(Bitmap bitmap) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		return applyColorMatrix(bitmap, matrix);
	}

	/**
	 * Gives the image the warm, sepia tone of an old photo
	 * 
	 * @param bitmap
	 *            Image to change
	 * @return Old looking image
	 */
	public static Bitmap changeToOld(Bitmap bitmap) {
		ColorMatrix matrix = new ColorMatrix();
		// Grey first makes the channels equal, so the 1, 0.9, 0.7 scale then gives red > green >
		// blue.
		matrix.setSaturation(0);
		ColorMatrix sepia = new ColorMatrix();
		sepia.setScale(1f, 0.9f, 0.7f, 1f);
		matrix.postConcat(sepia);
		return applyColorMatrix(bitmap, matrix);
	}

	/**
	 * Gives the image a green tint
	 * 
	 * @param bitmap
	 *            Image to change
	 * @return Green tinted image
	 */
	public static Bitmap toGreen(Bitmap bitmap) {
		ColorMatrix matrix = new ColorMatrix();
		// Green is raised, red and blue lowered; results above 255 clamp to 255.
		matrix.setScale(0.6f, 1.2f, 0.6f, 1f);
		return applyColorMatrix(bitmap, matrix);
	}

	/**
	 * Draws the image into a new bitmap through the given colour matrix
	 */
	private static Bitmap applyColorMatrix(Bitmap bitmap, ColorMatrix matrix) {
		// Always ARGB_8888, whatever the source's config.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		// Drawn at 0,0 with no scaling, so pixels map one to one.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
