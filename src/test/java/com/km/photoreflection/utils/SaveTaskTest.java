/*
 * Checks SaveTask and Utils.saveImage against the folder named by R.string.image_path under
 * external storage. A 40x30 bitmap that is transparent except for a 10x6 red block must be saved
 * as one 10x6 PNG and produce the success toast. A width of 0 must save nothing and produce the
 * failure toast. A write that cannot succeed must make saveImage return false.
 */
package com.km.photoreflection.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.km.photoreflection.MainActivity;
import com.km.photoreflection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SaveTaskTest {
	private MainActivity activity;
	private File folder;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The folder where the test expects saved images to be written.
		folder = new File(Environment.getExternalStorageDirectory()
				+ activity.getString(R.string.image_path));
	}

	private void save(Bitmap bitmap, int width, int height) throws Exception {
		SaveTask task = new SaveTask(activity, bitmap, width, height);
		task.execute();
		// Waits for the background save, and the idle then runs the main-thread step that closes
		// the dialog and shows the toast.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savesTheOpaqueAreaAsPng() throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Red fills columns 5..14 and rows 7..12, which is 10x6 pixels, and everything else stays
		// transparent.
		for (int x = 5; x < 15; x++)
			for (int y = 7; y < 13; y++)
				bitmap.setPixel(x, y, Color.RED);

		save(bitmap, 40, 30);

		File[] files = folder.listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".png"));
		Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
		assertEquals(10, saved.getWidth());
		assertEquals(6, saved.getHeight());
		// The saved image's top-left pixel is source pixel (5, 7), the first pixel of the red
		// block.
		assertEquals(Color.RED, saved.getPixel(0, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Saving Success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zeroWidthSavesNothing() throws Exception {
		// The bitmap has pixels, but the width given is 0.
		save(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 0, 30);

		// Passes either when the folder was never created or when it holds no files.
		assertFalse(folder.exists() && folder.list().length > 0);
		assertEquals("Saving Failed", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * saveImage is called directly with /dev/full as its path, and it must report failure by
	 * returning false.
	 */
	@Test
	public void aFailedWriteIsNotSaved() {
		// Every write to /dev/full fails as if the storage were full.
		assertFalse(Utils.saveImage(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), 40, 30,
				"/dev/full"));
	}
}
