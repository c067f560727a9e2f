package com.km.photoreflection.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.km.photoreflection.R;

/**
 * This class is used to show 'Loading' dialog to the user.
 */
public class ProcessProgressDialog {
	private Dialog dialog;
	private Activity mContext;
	AnimationDrawable frameAnimation;

	public ProcessProgressDialog(Activity context) {
		this.mContext = context;
		initDialog();
	}

	/**
	 * Method to initialize dialog and show process dialog to user
	 */
	private void initDialog() {

		// The dialog shows itself as soon as it is constructed, so it must be created on the UI
		// thread.
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View v = mContext.getLayoutInflater().inflate(R.layout.process_dialog,
				null);
		dialog.setContentView(v);
		// The dialog cannot be cancelled, so it stays until dismissDialog is called.
		dialog.setCancelable(false);

		ImageView imageViewProcess = dialog.findViewById(R.id.imageViewProcess);
		// The layout's ImageView must hold an AnimationDrawable, or this cast throws.
		frameAnimation = (AnimationDrawable) imageViewProcess.getDrawable();
		frameAnimation.setCallback(imageViewProcess);
		// setVisible(true, true) restarts the animation from its first frame before start().
		frameAnimation.setVisible(true, true);
		frameAnimation.start();

		dialog.show();
	}

	/**
	 * Method to dismiss process dialog
	 */
	public void dismissDialog() {
		if (frameAnimation != null)
			frameAnimation.stop();
		dialog.dismiss();
	}
}
