/*
 * Limits which presses let the SlidingDrawer take over the touch. A press inside any visible view
 * listed in touchableIds is left to that view. When a handleId is set, a press outside the handle
 * is also left to the children. Every other event goes to SlidingDrawer's own interception.
 */
package com.welteren.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * 抽屉：只有handleId的控件可以拖动，touchableIds里的控件自己处理点击
 */
@SuppressWarnings("deprecation")
public class MySlidingDrawer extends SlidingDrawer {
	private int handleId;
	/**
	 * Starts empty so the loop needs no null check. Passing null to setTouchableIds makes the next
	 * press throw.
	 */
	private int[] touchableIds = new int[0];

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandleId(int handleId) {
		this.handleId = handleId;
	}

	public void setTouchableIds(int[] touchableIds) {
		this.touchableIds = touchableIds;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int id : touchableIds) {
				if (isTouched(findViewById(id), event)) {
					return false;
				}
			}
			// A handleId of 0 means no handle restriction.
			if (handleId != 0 && !isTouched(findViewById(handleId), event)) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	// 触摸点是否在控件上
	private boolean isTouched(View view, MotionEvent event) {
		// A missing or hidden view never counts as touched.
		if (view == null || !view.isShown()) {
			return false;
		}
		int[] location = new int[2];
		// Both the view's position and the event are in screen coordinates, so the test works at
		// any nesting depth. The right and bottom edges are exclusive.
		view.getLocationOnScreen(location);
		float x = event.getRawX();
		float y = event.getRawY();
		return x >= location[0] && x < location[0] + view.getWidth()
				&& y >= location[1] && y < location[1] + view.getHeight();
	}
}
