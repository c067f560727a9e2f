/*
 * Checks each colour effect code on the reflection made by MirrorEffects.getBottomMirrored with
 * the PLAIN texture, by reading single pixels from row 15. Codes 201, 202 and 203 must each shift
 * the channels in a set way, code 208 must blend across an edge, and code 999 must leave every
 * reflected pixel unchanged.
 */
package com.km.photoreflection.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.km.photoreflection.beans.ReflactionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The colour effects as MirrorTask applies them: on the reflection of a bottom mirror, whose
 * row 10 + 5 shows row 10 - 1 - 9 of a 10 rows high photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorEffectsTest {
	/**
	 * getBottomMirrored takes app resources, so the test application's resources are passed.
	 */
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	/**
	 * A photo of one uniform colour means any reflected pixel shows what the effect does to that
	 * colour alone.
	 */
	private static Bitmap filled(int color) {
		Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private int reflected(Bitmap photo, int effect, int x) {
		return MirrorEffects.getBottomMirrored(photo, effect, ReflactionType.PLAIN, res)
				.getPixel(x, 15);
	}

	@Test
	public void tintsChangeTheReflectionsColours() {
		// A strongly coloured input must come out with equal red, green and blue under code 201.
		int grey = reflected(filled(Color.rgb(200, 60, 30)), 201, 5);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.green(grey), Color.blue(grey));

		// Mid-grey input must come out with red above green above blue under code 202.
		int old = reflected(filled(Color.rgb(128, 128, 128)), 202, 5);
		assertTrue(Color.red(old) > Color.green(old));
		assertTrue(Color.green(old) > Color.blue(old));

		// From the same grey, code 203 must raise green above both other channels.
		int green = reflected(filled(Color.rgb(128, 128, 128)), 203, 5);
		assertTrue(Color.green(green) > Color.red(green));
		assertTrue(Color.green(green) > Color.blue(green));
	}

	@Test
	public void blurSoftensAHardEdge() {
		// Black on columns 0..19 and white on 20..39, so the hard edge lies between columns 19 and
		// 20.
		Bitmap photo = filled(Color.BLACK);
		for (int x = 20; x < 40; x++)
			for (int y = 0; y < 10; y++)
				photo.setPixel(x, y, Color.WHITE);

		// Column 19 is pure black in the photo. Under code 208 it must pick up some white from its
		// neighbours, so it must lie strictly between 0 and 255.
		int nearEdge = Color.red(reflected(photo, 208, 19));
		assertTrue(nearEdge > 0 && nearEdge < 255);
	}

	@Test
	public void unknownCodeLeavesTheReflectionUnchanged() {
		Bitmap photo = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 10; y++)
				photo.setPixel(x, y, Color.rgb(x * 6, y * 20, 90));

		// 999 matches no effect, so the reflection must stay a plain flipped copy.
		Bitmap result = MirrorEffects.getBottomMirrored(photo, 999, ReflactionType.PLAIN, res);
		// Compares the whole reflection: for j = 0..9, row 6 + j must equal photo row 9 - j. For
		// example, row 6 shows row 9 and row 15 shows row 0.
		for (int x = 0; x < 40; x++)
			for (int j = 0; j < 10; j++)
				assertEquals(photo.getPixel(x, 9 - j), result.getPixel(x, 6 + j));
	}
}
