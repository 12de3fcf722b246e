// Stand-in for the maps library's SupportMapFragment (the map renderer is not served): its view is
// a plain list of rows that its GoogleMap fills.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(rows);
		return rows;
	}

	public final GoogleMap getMap() {
		return map;
	}
}
