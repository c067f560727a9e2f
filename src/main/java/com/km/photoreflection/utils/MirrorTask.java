/*
 * Builds a mirrored bitmap off the UI thread and shows it in an EffectView, with a loading dialog
 * up in between. The task reads the shared source image from Const.mBmpOriginalImage and passes
 * it, with the stored colour effect and reflection type, to the MirrorEffects method for the
 * chosen direction. It writes the result to Const.mBmpResultantImage, which onPostExecute then
 * displays.
 */
package com.km.photoreflection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.km.photoreflection.beans.Const;
import com.km.photoreflection.beans.MirrorEffect;
import com.km.photoreflection.beans.ReflactionType;
import com.km.photoreflection.effects.MirrorEffects;
import com.km.photoreflection.view.EffectView;

/**
 * This class is used to generate reflection image based on parameters passed.
 * This class is used to generate Effects in background.
 */
public class MirrorTask extends AsyncTask<String, String, String> {

	private EffectView mEffectView;
	private Context mContext;
	private MirrorEffect mMirrorEffect;
	private int mColorEffect;
	private ReflactionType mReflectionType;
	Resources res;
	private ProcessProgressDialog mProcessProgressDialog;

	public MirrorTask(EffectView mEffectView, Context mContext,
			MirrorEffect mMirrorEffect, int mColorEffect,
			ReflactionType mReflectionType) {
		this.mEffectView = mEffectView;
		this.mContext = mContext;
		this.mMirrorEffect = mMirrorEffect;
		this.mColorEffect = mColorEffect;
		this.mReflectionType = mReflectionType;
		res = mContext.getResources();
	}

	@Override
	protected void onPreExecute() {
		// The context must be an Activity or this cast throws; the dialog shows itself as soon as
		// it is built.
		mProcessProgressDialog = new ProcessProgressDialog((Activity) mContext);
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// A direction other than these four leaves Const.mBmpResultantImage at its earlier value,
		// which onPostExecute then displays.
		if (mMirrorEffect.equals(MirrorEffect.LEFT))
			Const.mBmpResultantImage = MirrorEffects.getLeftMirrored(
					Const.mBmpOriginalImage, mColorEffect, mReflectionType, res);
		else if (mMirrorEffect.equals(MirrorEffect.RIGHT))
			Const.mBmpResultantImage = MirrorEffects.getRightMirrored(
					Const.mBmpOriginalImage, mColorEffect, mReflectionType, res);
		else if (mMirrorEffect.equals(MirrorEffect.TOP))
			Const.mBmpResultantImage = MirrorEffects.getTopMirrored(
					Const.mBmpOriginalImage, mColorEffect, mReflectionType, res);
		else if (mMirrorEffect.equals(MirrorEffect.BOTTOM))
			Const.mBmpResultantImage = MirrorEffects.getBottomMirrored(
					Const.mBmpOriginalImage, mColorEffect, mReflectionType, res);

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// This runs on the UI thread, so the view is updated before the dialog is dismissed.
		mEffectView.setBitmap(Const.mBmpResultantImage);

		mEffectView.invalidate();
		mProcessProgressDialog.dismissDialog();

		super.onPostExecute(result);
	}
}
