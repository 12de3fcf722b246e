package com.obvolor.mahindra.UI.Tracking;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolor.mahindra.R;

import java.util.ArrayList;

/**
 * Shows a command label beside an icon. commandList and icons are read at the same position, so
 * they must be the same length.
 */
public class OfflineAdapter extends BaseAdapter {
	ArrayList<String> commandList;
	LayoutInflater inflater;
	Context context;
	ArrayList<String> icons;
	
	/**
	 * @param commandList
	 * @param icons
	 * @param context
	 */
	public OfflineAdapter(ArrayList<String> commandList,ArrayList<String> icons,Context context) {
		
		this.commandList = commandList;
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.icons=icons;
		
	}

	@Override
	public int getCount() {
		
		return commandList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return commandList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation, and their text and icon are overwritten below.
		if (convertView == null) {
			Log.v("pos",""+position);
			convertView = inflater.inflate(R.layout.offlinelistadapter, null);
			
		}
		
		TextView command = (TextView) convertView
				.findViewById(R.id.cmd);
		command.setText(commandList.get(position));
		
		ImageView imageView = (ImageView)convertView
				.findViewById(R.id.cmdimage);
		System.out.println(icons.get(position));
		// Look up the drawable by the icon name given for this row
		final int resID = context.getResources().getIdentifier(icons.get(position) , "drawable", context.getPackageName());
		System.out.println(resID);
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(resID);
		
		return convertView;
	
	}
}
