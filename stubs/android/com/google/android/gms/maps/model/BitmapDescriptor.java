// Stand-in for the maps library's BitmapDescriptor (the map renderer is not served): a drawable id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
