/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by any registry here): a
 * ViewGroup holding the content and a menu beside it, with only the members this app calls.
 * The menu shows on the side set, pushing the content aside, and hides again; a swipe towards
 * the menu side opens it, a touch on the content closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private int behindOffset;
	private boolean menuShowing;
	private float downX;
	private boolean downInMargin;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Puts the view above the menu; used by the activities of this stand-in. */
	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(content);
	}

	public void setMenu(int res) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		menu.setVisibility(menuShowing ? VISIBLE : GONE);
		addView(menu);
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
		invalidate();
	}

	public void setShadowDrawable(int res) {
		shadowDrawable = getResources().getDrawable(res);
		invalidate();
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
		requestLayout();
	}

	/** The menu fades along a slide; here it opens and closes at once, so nothing fades. */
	public void setFadeDegree(float fadeDegree) {
	}

	/**
	 * Opens at once, unlike the library, whose showMenu() slides the menu in with an animation.
	 */
	public void showMenu() {
		setMenuShowing(true);
	}

	/**
	 * The animate flag is ignored and the content returns at once; the library slides the content
	 * back when animate is true.
	 */
	public void showContent(boolean animate) {
		setMenuShowing(false);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void setMenuShowing(boolean showing) {
		menuShowing = showing;
		if (menu != null) {
			menu.setVisibility(showing ? VISIBLE : GONE);
		}
		requestLayout();
		invalidate();
	}

	private int menuWidth() {
		return Math.max(getMeasuredWidth() - behindOffset, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int shift = menuShowing ? menuWidth() : 0;
		int contentLeft = mode == LEFT ? shift : -shift;
		if (content != null) {
			content.layout(contentLeft, 0, contentLeft + width, height);
		}
		if (menu != null) {
			int menuLeft = mode == LEFT ? 0 : width - menuWidth();
			menu.layout(menuLeft, 0, menuLeft + menuWidth(), height);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && content != null && shadowDrawable != null) {
			int edge = mode == LEFT ? content.getLeft() : content.getRight();
			int left = mode == LEFT ? edge - shadowWidth : edge;
			shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (menuShowing) {
			// A touch on the uncovered content closes the menu.
			boolean onContent = mode == LEFT ? event.getX() > menuWidth()
					: event.getX() < getWidth() - menuWidth();
			return onContent;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			int margin = getWidth() / 10;
			downInMargin = mode == LEFT ? downX < margin : downX > getWidth() - margin;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float moved = mode == LEFT ? event.getX() - downX : downX - event.getX();
			boolean allowed = touchModeAbove == TOUCHMODE_FULLSCREEN || downInMargin;
			if (allowed && moved > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				showMenu();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (menuShowing && event.getAction() == MotionEvent.ACTION_UP) {
			showContent(true);
		}
		return true;
	}
}
