package com.km.photoreflection.beans;

import android.graphics.Bitmap;

/**
 * This class holds the images shared by the screen and the background tasks.
 */
public class Const {
	// The photo picked by the user, scaled to fit the screen
	public static Bitmap mBmpOriginalImage;
	// The last mirrored image, the one shown and saved
	public static Bitmap mBmpResultantImage;
}
