package com.km.photoreflection.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.km.photoreflection.R;
import com.km.photoreflection.beans.ReflactionType;
import com.km.photoreflection.utils.EffectUtils;
import com.km.photoreflection.utils.PhotoUtil;

/**
 * Every mirror method returns a new ARGB_8888 bitmap and leaves the input bitmap usable. The
 * recycle blocks only run for bitmaps that are already recycled, so nothing live is freed here.
 */
public class MirrorEffects {
	/**
	 * This is core method to reflect image from top. This method return mirror
	 * image
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @param mEffectType
	 *            Colour effect to apply
	 * @param mReflactionType
	 *            Reflection type to apply
	 * @param res
	 *            Resource object to open bitmap of reflection type
	 * @return Mirrored bitmap
	 */
	public static Bitmap getTopMirrored(Bitmap image, int mEffectType,
			ReflactionType mReflactionType, Resources res) {
		// Create matrix to flip image
		int width = image.getWidth();
		// The output is twice the source height. For a 100x80 source the result is 100x160, and
		// the 4-pixel overlap leaves the last 4 rows of the result empty.
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		// preScale(1, -1) flips vertically; createBitmap applies the matrix, so the reflection
		// keeps the source's width and height.
		matrix.preScale(1, -1);

		// The effect and overlay are applied only to the flipped copy, never to the original drawn
		// beside it.
		Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);

		// Apply effect to reflection image
		reflectionImage = applyEffect(mEffectType, reflectionImage);

		// Apply reflection type to reflection image
		if (mReflactionType.equals(ReflactionType.WATER)
				|| mReflactionType.equals(ReflactionType.GLASS))
			reflectionImage = overlay(reflectionImage, res, mReflactionType);

		// For a 100x80 source, the original is drawn at y = 76 and the reflection fills y = 0..79.
		// The reflection's last 4 rows are covered by the original, which is drawn first and then
		// overdrawn, so the reflection wins in the overlap.
		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height * 2,
				Bitmap.Config.ARGB_8888);

		// Draw order matters. The reflection is drawn second, so in the overlap band it covers the
		// original.
		Canvas canvas = new Canvas(bitmapWithReflection);
		// draw image at remaining space
		canvas.drawBitmap(image, 0, height - 4, null);
		// and reflection image at top-half area
		canvas.drawBitmap(reflectionImage, 0, 0, null);
		// DST_IN with an opaque paint keeps the destination inside the rectangle unchanged. The
		// rectangle covers y = height up to height*2 - 4.
		Paint paint = new Paint();

		// Destination-in mask paint
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectionImage != null && reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * This is core method to reflect image from bottom This method return
	 * mirror image
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @param mEffectType
	 *            Colour effect to apply
	 * @param mReflactionType
	 *            Reflection type to apply
	 * @param res
	 *            Resource object to open bitmap of reflection type
	 * @return Mirrored bitmap
	 */
	public static Bitmap getBottomMirrored(Bitmap image, int mEffectType,
			ReflactionType mReflactionType, Resources res) {
		// Create matrix to flip image
		int width = image.getWidth();
		// The layout is the same as the top variant, mirrored: the original is drawn at y = 0 and
		// the reflection at y = height - 4. The reflection overlaps the original's last 4 rows and
		// covers them.
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);

		// Apply effect to reflection image
		reflectionImage = applyEffect(mEffectType, reflectionImage);

		// Apply reflection type to reflection image
		if (mReflactionType.equals(ReflactionType.WATER)
				|| mReflactionType.equals(ReflactionType.GLASS))
			reflectionImage = overlay(reflectionImage, res, mReflactionType);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height * 2,
				Bitmap.Config.ARGB_8888);

		// The reflection is drawn after the original, so it covers the 4-row seam.
		Canvas canvas = new Canvas(bitmapWithReflection);
		// draw image at top area
		canvas.drawBitmap(image, 0, 0, null);
		// and reflection image at bottom area
		canvas.drawBitmap(reflectionImage, 0, height - 4, null);
		Paint paint = new Paint();

		// Destination-in mask paint
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectionImage != null && reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * This is core method to reflect image from Left. This method return mirror
	 * image
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @param mEffectType
	 *            Colour effect to apply
	 * @param mReflactionType
	 *            Reflection type to apply
	 * @param res
	 *            Resource object to open bitmap of reflection type
	 * @return Mirrored bitmap
	 */
	public static Bitmap getLeftMirrored(Bitmap image, int mEffectType,
			ReflactionType mReflactionType, Resources res) {
		// Create matrix to flip image
		int width = image.getWidth();
		// The output is twice the source width. preScale(-1, 1) below flips horizontally.
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);

		Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);

		// Apply effect to reflection image
		reflectionImage = applyEffect(mEffectType, reflectionImage);

		// Apply reflection type to reflection image
		if (mReflactionType.equals(ReflactionType.WATER)
				|| mReflactionType.equals(ReflactionType.GLASS))
			reflectionImage = overlay(reflectionImage, res, mReflactionType);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width * 2, height,
				Bitmap.Config.ARGB_8888);

		// For a 100x80 source, the original starts at x = 96 and the reflection fills x = 0..99.
		// The reflection is drawn second, so it covers the original's first 4 columns.
		Canvas canvas = new Canvas(bitmapWithReflection);
		// draw image at right area
		
		canvas.drawBitmap(image, width - 4, 0, null);
		// and reflection image at left area
		canvas.drawBitmap(reflectionImage, 0, 0, null);
		// This mask rectangle uses the same height-based bounds as the vertical variants. Here
		// height*2 - 4 is larger than the bitmap's height, so the rectangle starts at the bottom
		// edge.
		Paint paint = new Paint();

		// Destination-in mask paint
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectionImage != null && reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * Apply effect to given bitmap as per effect type
	 * 
	 * @param mEffectType
	 *            Effect type
	 * @param bitmap
	 *            Image to apply effect to
	 * @return Resultant image with effect.
	 */
	private static Bitmap applyEffect(int mEffectType, Bitmap bitmap) {
		// A code with no case below returns the bitmap unchanged.
		switch (mEffectType) {
		case 208:
			bitmap = EffectUtils.fastblur(bitmap, 20);
			break;
		case 201:
			bitmap = PhotoUtil.toGray(bitmap);
			break;
		case 202:
			bitmap = PhotoUtil.changeToOld(bitmap);
			break;
		case 203:
			bitmap = PhotoUtil.toGreen(bitmap);
			break;
		}
		return bitmap;
	}

	/**
	 * This is core method to reflect image from Right. This method return
	 * mirror image
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @param mEffectType
	 *            Colour effect to apply
	 * @param mReflactionType
	 *            Reflection type to apply
	 * @param res
	 *            Resource object to open bitmap of reflection type
	 * @return Mirrored bitmap
	 */
	public static Bitmap getRightMirrored(Bitmap image, int mEffectType,
			ReflactionType mReflactionType, Resources res) {
		// Create matrix to flip image
		int width = image.getWidth();
		// The output is twice the width. The reflection is drawn at x = width - 4, after the
		// original, so it covers the original's last 4 columns.
		int height = image.getHeight();
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);

		Bitmap reflectionImage = Bitmap.createBitmap(image, 0, 0, width, height,
				matrix, false);

		// Apply effect to reflection image
		reflectionImage = applyEffect(mEffectType, reflectionImage);

		// Apply reflection type to reflection image
		if (mReflactionType.equals(ReflactionType.WATER)
				|| mReflactionType.equals(ReflactionType.GLASS))
			reflectionImage = overlay(reflectionImage, res, mReflactionType);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width * 2, height,
				Bitmap.Config.ARGB_8888);

		// The right 4 columns of the output are left transparent, because the reflection ends at
		// 2*width - 4.
		Canvas canvas = new Canvas(bitmapWithReflection);
		// draw image at left area
		canvas.drawBitmap(image, 0, 0, null);
		// and reflection image at right area
		canvas.drawBitmap(reflectionImage, width - 4, 0, null);
		Paint paint = new Paint();

		// Destination-in mask paint
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectionImage != null && reflectionImage.isRecycled()) {
			reflectionImage.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * Mirrors the left half of the image onto its right half
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @return Mirrored bitmap
	 */
	public static Bitmap getLeftHalfMirrored(Bitmap image) {
		// With an odd width, width / 2 rounds down. For width 101 the halves are 50 pixels each,
		// and with the 4-pixel overlap the result keeps 96 drawn columns out of 101.
		int width = image.getWidth();
		int height = image.getHeight();

		// Left half bitmap
		Bitmap halfBmp = Bitmap.createBitmap(image, 0, 0, width / 2, height,
				null, false);

		// Create matrix to flip image
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);

		Bitmap reflectedHalfBmp = Bitmap.createBitmap(halfBmp, 0, 0,
				width / 2, height, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);

		// The reflected half starts at halfWidth - 4 and is drawn after the source half, so it
		// covers the source half's last 4 columns.
		canvas.drawBitmap(halfBmp, 0, 0, null);

		canvas.drawBitmap(reflectedHalfBmp, halfBmp.getWidth() - 4, 0, null);
		Paint paint = new Paint();

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectedHalfBmp != null && reflectedHalfBmp.isRecycled()) {
			reflectedHalfBmp.recycle();
		}
		if (halfBmp != null && halfBmp.isRecycled()) {
			halfBmp.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * Mirrors the right half of the image onto its left half
	 * 
	 * @param image
	 *            Original bitmap to generate reflection
	 * @return Mirrored bitmap
	 */
	public static Bitmap getRightHalfMirrored(Bitmap image) {
		// halfBmp starts at width / 2. For an odd width, the last source column is never copied.
		int width = image.getWidth();
		int height = image.getHeight();

		// Right half bitmap
		Bitmap halfBmp = Bitmap.createBitmap(image, width / 2, 0, width / 2,
				height, null, false);

		// Create matrix to flip image
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);

		Bitmap reflectedHalfBmp = Bitmap.createBitmap(halfBmp, 0, 0,
				width / 2, height, matrix, false);

		Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmapWithReflection);

		// The source half is drawn at halfWidth - 4 first, then the reflected half at x = 0. For
		// width 100, columns 46..49 come from the reflection, and columns 96..99 stay transparent.
		canvas.drawBitmap(halfBmp, halfBmp.getWidth() - 4, 0, null);

		canvas.drawBitmap(reflectedHalfBmp, 0, 0, null);
		Paint paint = new Paint();

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		// Draw masking rectangle
		canvas.drawRect(0, height, width, bitmapWithReflection.getHeight() - 4,
				paint);

		// Recycle resource
		if (reflectedHalfBmp != null && reflectedHalfBmp.isRecycled()) {
			reflectedHalfBmp.recycle();
		}
		if (halfBmp != null && halfBmp.isRecycled()) {
			halfBmp.recycle();
		}
		if (image != null && image.isRecycled()) {
			image.recycle();
		}

		return bitmapWithReflection;
	}

	/**
	 * This method is used to merge color bitmap with Reflection type bitmaps
	 * currently available
	 * 
	 * @param reflection
	 *            Reflection image
	 * @param res
	 *            Resource object to decode images
	 * @param mReflactionType
	 *            Type of reflection to apply
	 * @return Resultant bitmap after applying reflection
	 */
	public static Bitmap overlay(Bitmap reflection, Resources res,
			ReflactionType mReflactionType) {
		// Get bitmap according to reflection type
		Bitmap texture = null;
		// Any type other than WATER or GLASS leaves texture null. Callers only pass these two types.
		if (mReflactionType.equals(ReflactionType.WATER))
			texture = BitmapFactory.decodeResource(res, R.drawable.wave_1);
		else if (mReflactionType.equals(ReflactionType.GLASS))
			texture = BitmapFactory.decodeResource(res,
					R.drawable.reflection_glass);

		// create a new bitmap of same size as source (reflection image)
		Bitmap scaledTexture = Bitmap.createScaledBitmap(texture, reflection.getWidth(),
				reflection.getHeight(), true);

		// The overlay texture is stretched to the reflection's size. The output takes the config
		// of the decoded resource, not of the reflection.
		Bitmap bmOverlay = Bitmap.createBitmap(scaledTexture.getWidth(),
				scaledTexture.getHeight(), scaledTexture.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		// The reflection is drawn first and the texture second, so the texture's alpha decides how
		// much of the reflection shows through.
		canvas.drawBitmap(reflection, new Matrix(), null);
		canvas.drawBitmap(scaledTexture, new Matrix(), null);
		return bmOverlay;
	}
}
