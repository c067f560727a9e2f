package com.km.photoreflection.utils;

import android.graphics.Bitmap;

/**
 * This class is used to blur an image.
 */
public class EffectUtils {

	/**
	 * Blurs the image with a box blur, first along the rows and then along the columns. Pixels
	 * beyond the edges count as the edge pixel.
	 * 
	 * @param sentBitmap
	 *            Image to blur, left unchanged
	 * @param radius
	 *            Number of pixels on each side that are averaged
	 * @return Blurred image of the same size
	 */
	public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
		// Copy, so the caller's bitmap stays unchanged and pixels can be set even if it is
		// immutable.
		Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// Each pass reads one array and writes the other, so no pixel averages neighbours already
		// blurred in the same pass.
		int[] rowsBlurred = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Rows: h lines of w pixels, next pixel 1 apart
		for (int y = 0; y < h; y++)
			blurLine(pixels, rowsBlurred, y * w, 1, w, radius);
		// Columns: w lines of h pixels, next pixel w apart
		for (int x = 0; x < w; x++)
			blurLine(rowsBlurred, pixels, x, w, h, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel of one line with its neighbours within radius, keeping a running sum
	 * of each channel.
	 */
	private static void blurLine(int[] src, int[] dst, int start, int step,
			int length, int radius) {
		// Radius 2 averages 5 pixels. Clamped indices repeat the edge pixel, so the divisor stays
		// size.
		int size = radius * 2 + 1;
		int[] sum = new int[4];
		// Fill the window for pixel 0; indices below 0 count as pixel 0.
		for (int i = -radius; i <= radius; i++)
			addPixel(sum, src[start + clamp(i, length) * step], 1);
		for (int i = 0; i < length; i++) {
			dst[start + i * step] = (sum[0] / size) << 24 | (sum[1] / size) << 16
					| (sum[2] / size) << 8 | sum[3] / size;
			// Slide the window: add the pixel entering for i + 1 and drop the one leaving.
			addPixel(sum, src[start + clamp(i + radius + 1, length) * step], 1);
			addPixel(sum, src[start + clamp(i - radius, length) * step], -1);
		}
	}

	private static void addPixel(int[] sum, int pixel, int sign) {
		// Unsigned shift, so alpha comes out 0..255 rather than negative.
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * (pixel >> 16 & 0xff);
		sum[2] += sign * (pixel >> 8 & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}

	private static int clamp(int i, int length) {
		return Math.max(0, Math.min(length - 1, i));
	}
}
