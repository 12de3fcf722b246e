// Stand-in for the maps library's GoogleMap (the map renderer is not served): it keeps the map
// type, camera and markers and shows them as plain rows; tapping a marker's row is tapping its
// info window.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;
	private static final String[] TYPES = { "", "Normal", "Satellite", "Terrain", "Hybrid" };

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final LinearLayout rows;
	private final TextView header;
	private OnInfoWindowClickListener infoWindowClickListener;
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng target;
	private float zoom = 2;
	private boolean myLocation, traffic;

	GoogleMap(LinearLayout rows) {
		this.rows = rows;
		header = new TextView(rows.getContext());
		rows.addView(header);
		showHeader();
	}

	private void showHeader() {
		header.setText(TYPES[mapType] + " map, camera " + target + " zoom " + zoom
				+ (myLocation ? ", my location" : "") + (traffic ? ", traffic" : ""));
	}

	public void clear() {
		rows.removeViews(1, rows.getChildCount() - 1);
	}

	public Marker addMarker(MarkerOptions options) {
		TextView row = new TextView(rows.getContext());
		final Marker marker = new Marker(options, row);
		// Any tap on the row counts as an info window click, even when no info window is shown,
		// unlike the maps library.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (infoWindowClickListener != null)
					infoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		rows.addView(row);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setMapType(int type) {
		mapType = type;
		showHeader();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		if (update.zoom != null)
			zoom = update.zoom;
		showHeader();
	}

	/**
	 * durationMs is ignored here: the camera jumps and onFinish runs before this returns, whereas
	 * the maps library animates first and reports onFinish when the animation ends.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocation = enabled;
		showHeader();
	}

	public void setTrafficEnabled(boolean enabled) {
		traffic = enabled;
		showHeader();
	}
}
