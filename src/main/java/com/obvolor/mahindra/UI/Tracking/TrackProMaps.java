/*
 * Declares an activity whose behaviour comes entirely from its sliding-menu base class.
 */
package com.obvolor.mahindra.UI.Tracking;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class TrackProMaps extends SlidingFragmentActivity {
	

	
	
}
