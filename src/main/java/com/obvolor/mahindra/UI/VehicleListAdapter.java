/*
 * Binds LocationData rows to list_layout views that show registration number, speed, date and a
 * status icon from Utility.getIconId, each with a check box. Ticking a box adds the row's
 * vehiclename to the shared Utility.vehicle_ids and sets the static status_array at that row's
 * position; unticking removes the name and clears the slot. status_array is read for every bound
 * row, so it needs at least getCount() entries. refreshList swaps in a new list and only ever
 * grows the array.
 */
package com.obvolor.mahindra.UI;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

import java.util.ArrayList;
import java.util.Arrays;

public class VehicleListAdapter extends BaseAdapter {

	private Context context;
	public ArrayList<LocationData> locationList;
	ViewHolder holder;
	LayoutInflater inflater;
	LocationData locationData;
	/**
	 * Static and allocated by VehicleListActivity. It is indexed by row position in whichever list
	 * is currently shown.
	 */
	public static boolean[] status_array;
	Parcel parcel;
	int pos;
	int icon = 0;
	SharedPreferences myPrefs;
	ArrayList<String> mOriginalValues = new ArrayList<String>();
	public ArrayList<Boolean_data> init_array;
	public ArrayList<CheckBox> checkBoxs;
	SharedPreferences.Editor prefsEditor;

	public VehicleListAdapter(ArrayList<LocationData> locationList, Context context,  SharedPreferences myPrefs){
		try {
			init_array = new ArrayList<Boolean_data>();
			this.locationList = locationList;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			for (int i = 0; i < locationList.size(); i++) {
				LocationData obj = locationList.get(i);
				mOriginalValues.add(obj.vehiclename);
			}
			checkBoxs = new ArrayList<CheckBox>();
			this.myPrefs = myPrefs;
			prefsEditor = myPrefs.edit();
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		return locationList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// getView stores the row in the locationData field, and init reads it from there, so
			// init must run straight after this assignment.
			locationData = locationList.get(position);
			// A new row view is inflated and its children are looked up only once; recycled views
			// reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.list_layout, null);
				holder.header = (TextView) convertView.findViewById(R.id.header);
				holder.speed = (TextView) convertView.findViewById(R.id.speed);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.listcheckbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			System.out.println();
			init(holder, position);
		} catch (Exception e) {
		}

		return convertView;
	}

	class ViewHolder {
		TextView header;
		TextView speed;
		TextView date;
		ImageView imageView;
		CheckBox checkBox;
	}
	//checkbox related work in this
	private void init(ViewHolder holder, final int position) {
		if (holder != null) {
			try {
				holder.header.setText(locationData.VehicleRegNo);
				holder.speed.setText("Speed: " + locationData.SPEED);
				holder.date.setText(locationData.dt);
				icon = Utility.getIconId(context, myPrefs, locationData.ignition, locationData.time_gap);
				Drawable drawable 	= context.getResources().getDrawable(icon);
				holder.imageView.setImageDrawable(drawable);

				// A recycled row still holds its earlier position's listener.
				holder.checkBox.setOnCheckedChangeListener(null);
				holder.checkBox.setChecked(status_array[position]);

				// The listener uses the final position captured here. remove() drops only the
				// first matching name from vehicle_ids.
				holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						if(!Utility.REFRESH_BY_PULL){
							if (isChecked){
								locationData = locationList.get(position);
								Utility.vehicle_ids.add(locationData.vehiclename);
								status_array[position] = true;
							}else{
								locationData = locationList.get(position);
								Utility.vehicle_ids.remove(locationData.vehiclename);
								status_array[position] = false;
							}
						}
					}
				});

				// Rows are recycled, so this list holds each inflated check box once, not one box
				// per data row.
				if (!checkBoxs.contains(holder.checkBox))
					checkBoxs.add(holder.checkBox);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Grows status_array to the new size and fills the new slots with false, but never shrinks it.
	 * For example, a length of 3 with a 5-item list becomes 5, with the last two slots false.
	 */
	public void refreshList(ArrayList<LocationData> list) {
		locationList = list;
		if (status_array != null && status_array.length < list.size())
			status_array = Arrays.copyOf(status_array, list.size());
		notifyDataSetChanged();
	}
}
