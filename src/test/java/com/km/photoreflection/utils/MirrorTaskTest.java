/*
 * Tests MirrorTask end to end on the activity's own view, and calls the MirrorEffects helpers
 * directly. The photo() helper makes every pixel distinct, so each assertion shows exactly which
 * source pixel landed where. On a 20x10 photo, a bottom mirror gives 20x20, with the reflection
 * starting at row 6, and each half mirror turns one half of the columns into a reflection.
 */
package com.km.photoreflection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.km.photoreflection.MainActivity;
import com.km.photoreflection.R;
import com.km.photoreflection.beans.Const;
import com.km.photoreflection.beans.MirrorEffect;
import com.km.photoreflection.beans.ReflactionType;
import com.km.photoreflection.effects.MirrorEffects;
import com.km.photoreflection.view.EffectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MirrorTaskTest {
	private MainActivity activity;
	private Resources res;

	@Before
	public void setUp() {
		// Clears the shared images so a result from another test cannot pass an assertion.
		Const.mBmpOriginalImage = null;
		Const.mBmpResultantImage = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		res = activity.getResources();
	}

	/** A photo whose pixels all differ: red grows with x, green with y. */
	static Bitmap photo(int width, int height) {
		// For the 20x10 photos used here, red runs 0..190 and green runs 0..180, so every pixel
		// has its own colour.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				bitmap.setPixel(x, y, Color.rgb(x * 10, y * 20, 100));
		return bitmap;
	}

	@Test
	public void mirrorTaskPutsTheReflectionInTheViewAndDismissesTheDialog() throws Exception {
		Bitmap src = photo(20, 10);
		Const.mBmpOriginalImage = src;
		EffectView view = activity.findViewById(R.id.effectView);

		MirrorTask task = new MirrorTask(view, activity, MirrorEffect.BOTTOM, 0,
				ReflactionType.PLAIN);
		// get() waits until the background work has finished, and the idle then runs the part
		// posted to the main thread, which fills the view and closes the dialog.
		task.execute();
		task.get();
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap result = Const.mBmpResultantImage;
		assertEquals(20, result.getWidth());
		assertEquals(20, result.getHeight());
		// The original on top, its reflection from row 10 - 4 on: row 6 + j shows row 9 - j
		assertEquals(src.getPixel(3, 2), result.getPixel(3, 2));
		assertEquals(src.getPixel(3, 9), result.getPixel(3, 6));
		assertEquals(src.getPixel(3, 0), result.getPixel(3, 15));
		// The progress dialog the task showed must be closed by the time the result is delivered.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The view is laid out at the bitmap's own 20x20 size, so onDraw gets scale min(20/20,
		// 20/20) = 1 and offset 0, and the drawn pixels line up one to one with the result.
		view.layout(0, 0, 20, 20);
		Bitmap drawn = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		assertEquals(result.getPixel(3, 15), drawn.getPixel(3, 15));
		assertEquals(result.getPixel(17, 2), drawn.getPixel(17, 2));
	}

	@Test
	public void textureChangesOnlyTheReflection() {
		Bitmap src = photo(20, 10);
		// The same photo and colour code are used for all three, so only the texture differs.
		Bitmap plain = MirrorEffects.getBottomMirrored(src, 0, ReflactionType.PLAIN, res);
		Bitmap water = MirrorEffects.getBottomMirrored(src, 0, ReflactionType.WATER, res);
		Bitmap glass = MirrorEffects.getBottomMirrored(src, 0, ReflactionType.GLASS, res);

		// With PLAIN, row 15 still shows photo row 0 exactly.
		assertEquals(src.getPixel(3, 0), plain.getPixel(3, 15));
		assertNotEquals(plain.getPixel(3, 15), water.getPixel(3, 15));
		assertNotEquals(plain.getPixel(3, 15), glass.getPixel(3, 15));
		assertNotEquals(water.getPixel(3, 15), glass.getPixel(3, 15));
		// Row 2 lies in the unreflected photo, which the water texture must leave alone.
		assertEquals(src.getPixel(3, 2), water.getPixel(3, 2));
	}

	@Test
	public void halfMirrorsReflectTheirHalf() {
		Bitmap src = photo(20, 10);

		Bitmap left = MirrorEffects.getLeftHalfMirrored(src);
		// Column 2 lies in the kept left half and stays unchanged.
		assertEquals(src.getPixel(2, 5), left.getPixel(2, 5));
		// The mirrored left half starts at 10 - 4: column 6 + j shows column 9 - j
		assertEquals(src.getPixel(9, 5), left.getPixel(6, 5));
		assertEquals(src.getPixel(0, 5), left.getPixel(15, 5));

		Bitmap right = MirrorEffects.getRightHalfMirrored(src);
		// The mirrored right half at 0..9: column j shows column 19 - j
		assertEquals(src.getPixel(19, 5), right.getPixel(0, 5));
		// Column 9 is the last mirrored column and shows column 10, the first column of the right
		// half.
		assertEquals(src.getPixel(10, 5), right.getPixel(9, 5));
		// The right half itself from 10 - 4 on: column 6 + j shows column 10 + j
		assertEquals(src.getPixel(15, 5), right.getPixel(11, 5));
	}
}
