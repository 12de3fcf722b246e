/*
 * Shows a fixed array of strings as list rows, one row per entry. Each row is a vehicle_list
 * layout whose textView1 shows the entry at that position.
 */
package com.obvolor.mahindra.UI.Tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvolor.mahindra.R;

public class Adapter extends BaseAdapter{
	String[] locationList;
	LayoutInflater inflater;
	public Adapter(String[] locationList, Context context) {
		this.locationList = locationList;
		inflater=LayoutInflater.from(context);
		System.out.println("Inside Adapter:::::::"+locationList.length);
	}
	@Override
	public int getCount() {
		return locationList.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return locationList.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View element=convertView;
		// A recycled row is reused, so the layout is only inflated for new rows. The text is set
		// every time because a reused row still shows an older entry.
		if(convertView==null){
			element = inflater.inflate(R.layout.vehicle_list, null);
		}
		TextView speed = (TextView) element.findViewById(R.id.textView1);
		speed.setText(locationList[position]);
		return element;
	}

}
