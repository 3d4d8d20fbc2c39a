/*
 * Draws a horizontal bar from x = start to x = end, split into equal coloured segments. It then
 * draws a black marker at currentCount/maxCount of that width, with the label above the bar's left
 * end and the level text under the marker. The setters only store values and never invalidate, so
 * a caller must invalidate the view for a change to show. start and end are pixel positions inside
 * the view, not data values.
 */
package com.welteren.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 等级进度条：从start到end依次画出各颜色段，在current/max处画出标记、标签和等级
 */
@SuppressLint("ViewConstructor")
public class MyProgressBar extends View {
	private int start;
	private int end;
	private int[] colors;
	private int maxCount;
	private int currentCount;
	private String level;
	private String label;
	private Paint paint = new Paint();

	public MyProgressBar(Context context, int start, int end, int[] colors) {
		super(context);
		this.start = start;
		this.end = end;
		this.colors = colors;
		paint.setAntiAlias(true);
		// The text size is 14 scaled by display density, so labels keep the same physical size on
		// every screen.
		paint.setTextSize(14 * getResources().getDisplayMetrics().density);
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All offsets are in dp. The bar is 6dp tall and centred vertically, and the marker
		// reaches 4dp beyond it on both sides.
		float unit = getResources().getDisplayMetrics().density;
		float top = getHeight() / 2f - 3 * unit;
		float bottom = top + 6 * unit;
		// 颜色段
		float segment = (end - start) / (float) colors.length;
		// Example: start 0, end 300 and three colours give segments 0–100, 100–200 and 200–300.
		for (int i = 0; i < colors.length; i++) {
			paint.setColor(colors[i]);
			canvas.drawRect(start + segment * i, top, start + segment * (i + 1),
					bottom, paint);
		}
		// 当前值的标记
		float ratio = maxCount > 0 ? Math.min(currentCount, maxCount)
				/ (float) maxCount : 0;
		// The ratio is capped at 1, and Math.max keeps negative counts at start. With maxCount 0
		// or below the marker sits at start. Example: 50 of 100 puts x at the midpoint, and 150 of
		// 100 puts it at end.
		float x = start + (end - start) * Math.max(ratio, 0);
		paint.setColor(Color.BLACK);
		// Colour and stroke are set only after the segments are drawn, so the marker and both
		// texts are black; the next draw sets the segment colours again.
		paint.setStrokeWidth(2 * unit);
		canvas.drawLine(x, top - 4 * unit, x, bottom + 4 * unit, paint);
		if (label != null) {
			canvas.drawText(label, start, top - 6 * unit, paint);
		}
		if (level != null) {
			canvas.drawText(level, x, bottom + 4 * unit + paint.getTextSize(), paint);
		}
	}
}
