/*
 * Lets the user pick a photo, shows a reflected version of it and saves the result. On first
 * creation it opens the system picker, and onActivityResult decodes the chosen image, scales it to
 * the screen and stores it in the shared Const.mBmpOriginalImage. After that, each spinner change
 * calls mirror(), which starts a new MirrorTask built from that stored photo and the three current
 * spinner choices. The save button hands Const.mBmpResultantImage to a SaveTask. The item order of
 * each spinner must match the enum or array its position indexes.
 */
package com.km.photoreflection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.km.photoreflection.beans.Const;
import com.km.photoreflection.beans.MirrorEffect;
import com.km.photoreflection.beans.ReflactionType;
import com.km.photoreflection.utils.MirrorTask;
import com.km.photoreflection.utils.SaveTask;
import com.km.photoreflection.utils.Utils;
import com.km.photoreflection.view.EffectView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: asks for a photo, shows its reflection as chosen with the spinners and saves
 * it.
 */
public class MainActivity extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnClickListener {
	/**
	 * Checked in onActivityResult so that results from any other request are ignored.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;
	private EffectView mEffectView;
	private Spinner mSpinnerMirrorEffect;
	private Spinner mSpinnerColorEffect;
	private Spinner mSpinnerReflactionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mEffectView = findViewById(R.id.effectView);
		mSpinnerMirrorEffect = findViewById(R.id.spinnerMirrorEffect);
		mSpinnerColorEffect = findViewById(R.id.spinnerColorEffect);
		mSpinnerReflactionType = findViewById(R.id.spinnerReflactionType);
		mSpinnerMirrorEffect.setOnItemSelectedListener(this);
		mSpinnerColorEffect.setOnItemSelectedListener(this);
		mSpinnerReflactionType.setOnItemSelectedListener(this);
		findViewById(R.id.buttonSave).setOnClickListener(this);

		// Runs only on a fresh start. After the activity is recreated the bundle is non-null, so
		// the picker is not opened again, and the photo is still held in the static Const field.
		if (savedInstanceState == null) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without a URI leaves the screen unchanged, and so does a
		// failed read or an undecodable image below.
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK
				|| data == null || data.getData() == null)
			return;
		Bitmap photo;
		// Try-with-resources closes the stream even when decoding fails. An unreadable URI throws
		// an IOException here, which is caught below.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			photo = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// decodeStream returns null when the data is not an image it can decode.
		if (photo == null)
			return;
		// Scale the photo to fit the screen, aspect kept
		float scale = Math.min((float) Utils.getDeviceWidth(this) / photo.getWidth(),
				(float) Utils.getDeviceHeight(this) / photo.getHeight());
		// Example: a 40x20 photo on a 320 pixel wide screen gives a width ratio of 320/40 = 8. If
		// the height ratio is larger, the scale is 8 and the photo becomes 320x160, so small
		// photos are scaled up as well.
		Const.mBmpOriginalImage = Bitmap.createScaledBitmap(photo,
				Math.round(photo.getWidth() * scale),
				Math.round(photo.getHeight() * scale), true);
		mirror();
	}

	/**
	 * Mirrors the photo with the current choices, once a photo is chosen
	 */
	private void mirror() {
		if (Const.mBmpOriginalImage == null)
			return;
		// Spinner position is used directly as an index into color_effect_codes, so that array
		// must have at least as many items as the spinner.
		int colorEffect = getResources().getIntArray(R.array.color_effect_codes)[mSpinnerColorEffect
				.getSelectedItemPosition()];
		// Every change builds the result again from the unchanged original, so the effects never
		// pile up on an earlier result.
		new MirrorTask(mEffectView, this,
				MirrorEffect.values()[mSpinnerMirrorEffect.getSelectedItemPosition()],
				colorEffect,
				ReflactionType.values()[mSpinnerReflactionType.getSelectedItemPosition()])
				.execute();
	}

	/**
	 * Any of the three spinners lands here, and none of them differ in behaviour.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mirror();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onClick(View v) {
		// Before any photo is chosen there is nothing to save, and SaveTask reports the failure
		Bitmap result = Const.mBmpResultantImage;
		// When there is no result, 0x0 is passed instead of reading the size of a null bitmap.
		new SaveTask(this, result, result == null ? 0 : result.getWidth(),
				result == null ? 0 : result.getHeight()).execute();
	}
}
