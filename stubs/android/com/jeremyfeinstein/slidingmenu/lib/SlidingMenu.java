// Stand-in for the sliding-menu library's SlidingMenu (not served): it keeps the settings it is
// given and shows or hides the menu view.
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.View;

public class SlidingMenu {
	public static final int LEFT = 0;
	int mode, shadowWidthRes, shadowDrawableRes, behindOffsetRes, touchModeAbove;
	float fadeDegree;
	private View menu;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidthRes = resId;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffsetRes = resId;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setMenu(View menu) {
		this.menu = menu;
		menu.setVisibility(View.GONE);
	}

	/**
	 * The menu is shown or hidden at once, whereas the sliding-menu library slides it in and out
	 * with an animation.
	 */
	public void toggle() {
		menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
