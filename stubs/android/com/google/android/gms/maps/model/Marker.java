// Stand-in for the maps library's Marker (the map renderer is not served): one row on the stand-in
// map; its info window is the row's second line, shown once showInfoWindow() is called.
package com.google.android.gms.maps.model;

import android.widget.TextView;

public final class Marker {
	private final MarkerOptions options;
	private final TextView row;

	public Marker(MarkerOptions options, TextView row) {
		this.options = options;
		this.row = row;
		// The title is shown at once in this stub, whereas the maps library shows it only in the
		// info window.
		row.setText(options.title + " @ " + options.position);
		row.setCompoundDrawablesWithIntrinsicBounds(options.icon == null ? 0 : options.icon.resourceId, 0, 0, 0);
	}

	public String getTitle() {
		return options.title;
	}

	public void showInfoWindow() {
		row.setText(options.title + " @ " + options.position + "\n" + options.snippet);
	}
}
