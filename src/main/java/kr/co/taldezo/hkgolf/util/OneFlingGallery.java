package kr.co.taldezo.hkgolf.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Gallery that moves exactly one picture per fling, whatever the speed.
 */
public class OneFlingGallery extends Gallery {

	public OneFlingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * super.onFling is never called, so the fling's speed never moves the gallery more than one
	 * picture.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling to the right shows the previous picture, to the left the next one.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true marks the fling as handled.
		return true;
	}
}
