/*
 * Stand-in for the SlidingMenu library (package com.jeremyfeinstein.slidingmenu.lib), which no
 * registry serves here. Written from the app's own calls, with only the members they use: a side
 * menu on the left of the activity's content, as wide as the screen less the behind offset, hidden
 * until toggle() or a horizontal swipe opens it. No animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private final View fade;
	private final FrameLayout menu;
	private final View shadow;
	private int touchMode;
	private int behindOffset;
	private float downX;
	private float downY;

	public SlidingMenu(Activity activity) {
		super(activity);
		content = new FrameLayout(activity);
		fade = new View(activity);
		menu = new FrameLayout(activity);
		shadow = new View(activity);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(fade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The menu is added after the content and the fade, so it draws over them; in the library
		// the content instead slides aside to reveal the menu behind it.
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		showMenu(false);
	}

	// the menu always lies on the left, the only side the app asks for
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fade.setBackgroundColor(Color.argb((int) (degree * 255), 0, 0, 0));
	}

	// moves the activity's content (below the action bar) into this view
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored and the content is always moved; the library also accepts
		// SLIDING_WINDOW, which slides the whole window décor including the action bar.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			content.addView(child);
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, menu);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	public void toggle() {
		showMenu(!isMenuShowing());
	}

	private void showMenu(boolean open) {
		int visibility = open ? VISIBLE : GONE;
		menu.setVisibility(visibility);
		shadow.setVisibility(visibility);
		fade.setVisibility(visibility);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int menuWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		menu.getLayoutParams().width = menuWidth;
		((LayoutParams) shadow.getLayoutParams()).leftMargin = menuWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipe(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		swipe(event);
		return touchMode == TOUCHMODE_FULLSCREEN;
	}

	// a horizontal swipe to the right opens the menu, one to the left closes it
	private boolean swipe(MotionEvent event) {
		if (touchMode != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(event.getY() - downY) && (dx > 0) != isMenuShowing()) {
				toggle();
				return true;
			}
		}
		return false;
	}
}
