/*
 * Runs the app through Robolectric as a user would: it answers the activity's picker request with
 * a real PNG file, changes a spinner, checks the shared result and the view, then presses save and
 * reads the toast. Background tasks are queued on a PausedExecutorService and do nothing until
 * runTasks() is called. Because of this, each step in a test is followed by runTasks().
 */
package com.km.photoreflection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.km.photoreflection.beans.Const;
import com.km.photoreflection.beans.MirrorEffect;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as a user runs it, from the launcher. This is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	private PausedExecutorService executor;
	private MainActivity activity;

	@Before
	public void setUp() {
		// These static fields outlive each activity and each test, so they are cleared here to
		// keep earlier tests from leaking a photo in.
		Const.mBmpOriginalImage = null;
		Const.mBmpResultantImage = null;
		executor = new PausedExecutorService();
		// Must come before the activity is built, so that every AsyncTask it starts is queued here
		// instead of running on its own.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Lets the posted callbacks and the background tasks they start run to their end. */
	private void runTasks() {
		shadowOf(Looper.getMainLooper()).idle();
		executor.runAll();
		// The second idle runs the main-thread completion posted by the background work, such as
		// setting the view or showing the toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedPhotoIsMirroredAndSaved() throws Exception {
		// This is the picker that onCreate started, because the activity was created without a
		// saved state.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		assertEquals("image/*", picker.getType());

		// 40x20: red above, blue below
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		for (int x = 0; x < 40; x++)
			for (int y = 10; y < 20; y++)
				photo.setPixel(x, y, Color.BLUE);
		// The TemporaryFolder rule deletes this file after the test.
		File file = temp.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file URI is delivered, and the activity opens it through its content resolver.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		runTasks();

		((Spinner) activity.findViewById(R.id.spinnerMirrorEffect))
				.setSelection(MirrorEffect.TOP.ordinal());
		// Choosing TOP calls mirror() again with the same stored photo.
		runTasks();

		// Fitted to the 320 pixels wide screen: 320x160, mirrored on top: 320x320
		Bitmap result = Const.mBmpResultantImage;
		assertEquals(320, result.getWidth());
		assertEquals(320, result.getHeight());
		// The reflection is upside down, so the blue of the photo's lower half appears near the
		// top. Row 200 falls in the photo's red upper half.
		assertEquals(Color.BLUE, result.getPixel(100, 10));
		assertEquals(Color.RED, result.getPixel(100, 200));
		// mBitmap is private, so it is read by reflection to confirm that the view shows this same
		// bitmap.
		assertSame(result, ReflectionHelpers.getField(activity.findViewById(R.id.effectView),
				"mBitmap"));

		activity.findViewById(R.id.buttonSave).performClick();
		runTasks();
		assertEquals("Saving Success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveBeforeAPhotoFails() {
		// No photo has been picked, so the click sends a null bitmap sized 0x0.
		activity.findViewById(R.id.buttonSave).performClick();
		runTasks();
		assertEquals("Saving Failed", ShadowToast.getTextOfLatestToast());
	}
}
