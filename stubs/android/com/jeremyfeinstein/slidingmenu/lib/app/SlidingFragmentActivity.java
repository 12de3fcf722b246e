// Stand-in for the sliding-menu library's SlidingFragmentActivity (not served): the menu layout is
// laid over the content, hidden until toggle().
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private final SlidingMenu slidingMenu = new SlidingMenu();

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setBehindContentView(int layoutResID) {
		View menu = getLayoutInflater().inflate(layoutResID, null);
		menu.setBackgroundColor(Color.BLACK);
		// The menu is laid over the content with a black background, whereas the sliding-menu
		// library places it behind the content.
		addContentView(menu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		slidingMenu.setMenu(menu);
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	// The platform hands <fragment> tags to its own fragment manager; send them to the support one.
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name))
			return onCreateView(name, context, attrs);
		return super.onCreateView(parent, name, context, attrs);
	}
}
