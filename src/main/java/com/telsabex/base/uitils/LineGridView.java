/*
 * Draws after the children, so the lines sit on top of the cells. Each cell gets a right edge
 * unless it ends a row, and a bottom edge unless no cell sits below it.
 */
package com.telsabex.base.uitils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** GridView that draws thin lines between its cells. */
public class LineGridView extends GridView {

	private final Paint paint = new Paint();

	public LineGridView(Context context) {
		super(context);
		paint.setColor(0xFFDDDDDD);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFDDDDDD);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xFFDDDDDD);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int cols = getNumColumns();
		int count = getChildCount();
		// The column count can be non-positive before layout resolves it, for example with
		// auto-fit; nothing is drawn then.
		if (cols <= 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			View c = getChildAt(i);
			// Indices count only the children currently attached. With 3 columns, children 2, 5
			// and 8 end a row and get no right line.
			if ((i + 1) % cols != 0) {
				canvas.drawLine(c.getRight(), c.getTop(), c.getRight(), c.getBottom(), paint);
			}
			// With 7 children in 3 columns, i+3<7 holds only for 0 to 3, so children 4, 5 and 6
			// get no bottom line.
			if (i + cols < count) {
				canvas.drawLine(c.getLeft(), c.getBottom(), c.getRight(), c.getBottom(), paint);
			}
		}
	}
}
