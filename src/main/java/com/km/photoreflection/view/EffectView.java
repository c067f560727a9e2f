package com.km.photoreflection.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view shows the mirrored image, fitted into the view with its aspect ratio kept.
 */
public class EffectView extends View {
	private Bitmap mBitmap;
	/**
	 * Reused on every draw so onDraw does not allocate.
	 */
	private Rect mDestRect = new Rect();

	public EffectView(Context context) {
		super(context);
	}

	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the image to show. The caller invalidates the view.
	 * 
	 * @param bitmap
	 *            Image to show
	 */
	public void setBitmap(Bitmap bitmap) {
		this.mBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null)
			return;
		// The smaller ratio makes the whole image fit. A 20x10 image in a 40x40 view gets scale 2
		// and is drawn 40x20 at top 10.
		float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
				(float) getHeight() / mBitmap.getHeight());
		int width = Math.round(mBitmap.getWidth() * scale);
		int height = Math.round(mBitmap.getHeight() * scale);
		int left = (getWidth() - width) / 2;
		int top = (getHeight() - height) / 2;
		mDestRect.set(left, top, left + width, top + height);
		canvas.drawBitmap(mBitmap, null, mDestRect, null);
	}
}
