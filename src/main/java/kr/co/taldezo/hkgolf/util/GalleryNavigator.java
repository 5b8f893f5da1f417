/*
 * A custom view that draws a centred row of iSize dots, with the dot at iPosition in white and the
 * rest in gray. setSize and setPosition only store their values, so the view shows a change only
 * when it is redrawn.
 */
package kr.co.taldezo.hkgolf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a gallery, one per picture; the dot of the picture shown stands out.
 */
public class GalleryNavigator extends View {

	private int iSize = 0;
	private int iPosition = 0;
	private final Paint paintOn = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintOff = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GalleryNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paintOn.setColor(Color.WHITE);
		paintOff.setColor(Color.GRAY);
	}

	public void setSize(int size) {
		iSize = size;
	}

	public void setPosition(int position) {
		iPosition = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		// The row spans gap * (iSize - 1) from the first centre to the last. Example: width 200,
		// height 20 and 3 dots give radius 5, gap 20 and x = (200 - 40) / 2 = 80, so the centres
		// fall at 80, 100 and 120.
		float x = (getWidth() - gap * (iSize - 1)) / 2f;
		for (int i = 0; i < iSize; i++) {
			// A position outside 0..iSize-1 leaves every dot gray.
			canvas.drawCircle(x + gap * i, getHeight() / 2f, radius, i == iPosition ? paintOn : paintOff);
		}
	}
}
