/*
 * Shows the menu rows from AndroidMaps2.items and, on a tap while online, runs the command at the
 * same position in AndroidMaps2.cmds. "APN" and "VSL" first open a pick list, and "coown" and
 * "altnum" first open a register dialog, each of which builds a command string; any other command
 * goes straight to passCommand. Every path ends in passCommand. With exactly one vehicle it asks
 * for a number in a dialog here; otherwise it hands the command to VehcileNames. The number typed
 * in the single-vehicle dialog is kept in shared preferences under "single_user" and prefills that
 * dialog next time.
 */
package com.obvolor.mahindra.UI.Tracking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvolor.mahindra.ParseUtilities.LocationData;
import com.obvolor.mahindra.R;
import com.obvolor.mahindra.Utilities.Utility;

import java.util.ArrayList;

public class MenuActivity extends ListFragment {
	/**
	 * Last command given to performOperation; it is compared against the fixed command names.
	 */
	String cmd;
	ArrayList<String> items;
	/**
	 * Command string last built by a dialog or list; the secondary dialog's Cancel resets it to
	 * empty.
	 */
	public String return_str="";
    
	/**
	 * Number the single-vehicle dialog works with; it is replaced by the typed text when OK passes
	 * the check.
	 */
	String myNumber="";
	/**
	 * Set in onActivityCreated, so that must run before inputAlertDialog reads or writes
	 * "single_user".
	 */
	SharedPreferences myPrefs; 
	SharedPreferences.Editor prefsEditor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sliderlist, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		myPrefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		prefsEditor = myPrefs.edit();
		 
		// Row i shows AndroidMaps2.items[i], and a tap on row i runs AndroidMaps2.cmds[i], so cmds
		// needs at least as many entries as items.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, AndroidMaps2.items);
		
		setListAdapter(adapter);
		
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// Offline taps only show an alert; no dialog opens and nothing is sent.
		if (Utility.isOnline(getActivity()))
			performOperation(AndroidMaps2.cmds.get(position));
			
		else {
			 Utility.Alert("No Internet",getActivity());
			}

	}
	
	
	
	 
	/**
	 * Matches command names exactly and case-sensitively; anything unmatched is sent as is, so a
	 * new command only needs a branch here if it needs input first.
	 */
	public void performOperation(String command)
	{
		cmd = command;
		System.out.println(";dfjkksfkdflkdjfsf"+cmd);
		if (cmd.equals("APN")) {
			String[] array = getResources().getStringArray(R.array.apn_names);
			String[] array_value = getResources().getStringArray(R.array.apn_values);
			
			pushList(array,getActivity(),array_value);

		}
		else if(cmd.equals("coown"))
		{
			// Register sends "ADP" followed by the typed number; UnRegister sends "DELP" alone.
			inputAlertSecondaryDialog(" Co-Owner Number", getActivity(),"ADP","DELP");
		}
		else if(cmd.equals("altnum"))
		{
			inputAlertSecondaryDialog(" Alternate Number", getActivity(),"ADS","DELS");
		}
		
		else if (cmd.equals("VSL")) {
			String[] array = getResources().getStringArray(R.array.vsl_levels);
			String[] array_value = getResources().getStringArray(R.array.vsl_values);
			// The extra int argument selects the overload that sends "VSL" plus the picked value
			// directly, with no text dialog.
			pushList(array,getActivity(),array_value,1);

		}
		else {
			passCommand(cmd);

		}
	}
	
	
	/**
	 * Exactly one vehicle uses that vehicle's number in the dialog here; zero or several vehicles
	 * start VehcileNames with the command under "command" and AndroidMaps2.myArray under "mylist".
	 */
	public void passCommand(String cmd)
	{
		System.out.println();
		if(AndroidMaps2.vehicleList.size()==1)
		{
			LocationData vtsData=AndroidMaps2.vehicleList.get(0);
			inputAlertDialog(vtsData.vehiclename,cmd,vtsData.phoneno);
			
		}
		else
		{
			Intent intent = new Intent(getActivity(), VehcileNames.class);
			intent.putExtra("command", cmd);
			intent.putParcelableArrayListExtra("mylist", AndroidMaps2.myArray);
			startActivity(intent);
		}
		
	}
	
	/**
	 * The number argument is copied to myNumber, but the field is prefilled only from the saved
	 * "single_user" preference, not from that argument.
	 */
	public void inputAlertDialog(String name,final String command,final String number) {
 
    		
		 AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
	 
			
		 	LinearLayout lila1= new LinearLayout(getActivity());
	        lila1.setOrientation(LinearLayout.VERTICAL);
	 
	        final EditText txtnumber = new EditText(getActivity());
	        myNumber=number;
	        
		    txtnumber.setHint("Enter VTS Number");
	        

	        // Digits-only keyboard plus a 10-character cap, so the OK check below in effect needs
	        // exactly ten digits.
	        txtnumber.setInputType(InputType.TYPE_CLASS_NUMBER); 
	        if(myPrefs.contains("single_user"))
			{
	        txtnumber.setText(myPrefs.getString("single_user", ""));
			}
	        int maxLength = 10;    
	        txtnumber.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});   

	        lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
	 
	        lila1.addView(txtnumber);
		   
		     
			
	 		alert.setTitle("Mahindra Trackpro");
			
			
			alert.setView(lila1);
			
             
			
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				
				// Rejects a bare "0" or fewer than ten characters. The AlertDialog button still
				// closes the dialog, so the user must reopen it from the menu.
				if(txtnumber.getText().toString().equals("0")||txtnumber.length()<10)
				{
					Utility.Alert("Number not available. Enter a 10 digit number.", getActivity());
					return;
				}
				
				    
					myNumber=txtnumber.getText().toString();
					
					// commit writes synchronously, so the next dialog opened prefills with this
					// number.
					prefsEditor.putString("single_user",myNumber);
					prefsEditor.commit();
				
				// "Call" in any letter case dials the number; every other command is sent as the
				// text of an SMS to it.
				if(command.equalsIgnoreCase("Call"))
				{
				Utility.makeCall(myNumber,getActivity());
				}
				else
				{
					Utility.sendSMS(myNumber,command,getActivity());
				}
			}
		});

		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
            
				dialog.cancel();
			}
		});
 
	alert.show();
	
}
	
	
	/**
	 * command1 is the prefix sent with the typed number on Register; command2 is sent alone on
	 * UnRegister.
	 */
	public void inputAlertSecondaryDialog(String header,Context mContext,final String command1,final String command2) {
    		
		 AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
	 
		 	LinearLayout lila1= new LinearLayout(mContext);
	        lila1.setOrientation(LinearLayout.VERTICAL);
	        TextView secondary=new TextView(mContext);
	         
	        final EditText txtsecondary = new EditText(mContext);
			 
	        secondary.setText(header);
	        secondary.setTextColor(Color.WHITE);
	        txtsecondary.setHint("Example-9999999999");
	        // Rejects any inserted text holding a non-letter or non-digit and caps the field at 10
	        // characters.
	        setMaxLength(10, txtsecondary);
	        txtsecondary.setInputType(InputType.TYPE_CLASS_PHONE); 

	        lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
	 
	         lila1.addView(secondary);
	 
	        lila1.addView(txtsecondary);
		   
		     
			
	 		alert.setTitle("Mahindra Trackpro");
			
			
			alert.setView(lila1);
			
             
			
			alert.setPositiveButton("Register", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				String phoneSecondary=txtsecondary.getText().toString().trim();
				 
				// Whitespace-only input counts as empty. The header starts with a space, so the
				// alert reads e.g. "Please enter Co-Owner Number".
				if(phoneSecondary.length()==0)
				{

					Utility.Alert("Please enter"+header, mContext);
				}
				else
				{
					
					// For example "ADS" with "9999999999" sends "ADS9999999999".
					return_str=command1+phoneSecondary;
					passCommand(return_str);
					dialog.cancel();
					
				}
			}
		});

		alert.setNegativeButton("UnRegister",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
            
				// UnRegister ignores whatever was typed.
				return_str=command2;
				
				passCommand(return_str);
				dialog.cancel();
			}
		});

		alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener(){
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	        	
	        	return_str="";
	             dialog.cancel();
	             return;
	        }
	    });
 
	alert.show();
	
}
	
	
	/**
	 * Replaces the field's filters with a single length filter. If any character in an insertion
	 * is not a letter or digit, returning "" drops the whole insertion, so pasting "98-76" adds
	 * nothing. Otherwise LengthFilter trims the insertion to fit, so typing into a full
	 * 10-character field adds nothing.
	 */
	public void setMaxLength(int length,EditText editText)
	{
	    InputFilter[] FilterArray = new InputFilter[1];
	    FilterArray[0] = new InputFilter.LengthFilter(length)
	    {
	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	            for (int index = start; index < end; index++) 
	            {
	                if (!Character.isLetterOrDigit(source.charAt(index))) 
	                {
	                    return "";
	                }
	            }
	            return super.filter(source, start, end, dest, dstart, dend);
	        }
	    };
	    editText.setFilters(FilterArray);
	}
	
	
	/**
	 * Prefilled with the value picked from the APN list and editable. OK sends the trimmed text
	 * wrapped as "APN(" + text + ")", so a value "x" sends "APN(x)".
	 */
	public void inputAlertDialog(Context mContext,final String cmd) {
		 AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
	 
		 	LinearLayout lila1= new LinearLayout(mContext);
	        lila1.setOrientation(LinearLayout.VERTICAL);
	        TextView apn=new TextView(mContext);
	        final EditText txtapn = new EditText(mContext);
			 
	        apn.setText(" APN"+cmd);
	        apn.setTextColor(Color.WHITE);
	        txtapn.setText(cmd);
	        txtapn.setInputType(InputType.TYPE_CLASS_TEXT); 

	        lila1.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
	 
	        lila1.addView(apn);
	 
	        lila1.addView(txtapn);
		   
		     
			
	 		alert.setTitle("Mahindra Trackpro");
			
			
			alert.setView(lila1);
			
             
			
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				
				String apntext=txtapn.getText().toString().trim();
				 
				if(apntext.length()==0)
				{

					Utility.Alert("Please enter APN", mContext);
				}
				else
				{
					
					return_str="APN("+apntext+")";
					passCommand(return_str);
					dialog.cancel();
					
				}
			}
		});

		alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int whichButton) {
            
				dialog.cancel();
			}
		});
 
	alert.show();
	
	}
	
	
	/**
	 * Picking row i takes array_value[i], so array_value must be at least as long as array. The
	 * value then opens the editable APN dialog rather than being sent directly.
	 */
	public void pushList(String[] array,Context context,final String[] array_value)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select APN ");
		ListView modeList = new ListView(context);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1,
				android.R.id.text1, array);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		
		builder.setView(modeList);
		final Dialog dialog = builder.create();
		
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				      
				return_str=array_value[position];
				inputAlertDialog(context,return_str);
				
				// Closes the pick list after the next dialog has been opened.
				dialog.cancel();
			}
		});
		
		

		dialog.show();
	}
		
	/**
	 * The mode argument is never read; it only selects this overload.
	 */
	public void pushList(String[] array,Context context,final String[] array_value,int mode)
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Ultrasonic level");
		ListView modeList = new ListView(context);
		ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1,
				android.R.id.text1, array);
		modeList.setAdapter(modeAdapter);
		modeList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		
		
		builder.setView(modeList);
		final Dialog dialog = builder.create();
		
		modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				      
				return_str=array_value[position];
				  
				// Sends "VSL" followed by the picked value, so a value "2" sends "VSL2".
				passCommand("VSL"+array_value[position]);
				
				dialog.cancel();
			}
		});
		
		

		dialog.show();
	}
	
	
	
	/**
	 * Pairs a row label with a drawable resource id for SampleAdapter.
	 */
	private class SampleItem {
		public String tag;
		public int iconRes;

		public SampleItem(String tag, int iconRes) {
			this.tag = tag;
			this.iconRes = iconRes;
		}
	}
	
	/**
	 * Starts with no items; the 0 resource is not used because getView inflates R.layout.row
	 * itself.
	 */
	public class SampleAdapter extends ArrayAdapter<SampleItem> {

		public SampleAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when the list has no recycled row to reuse; reused rows just get new
			// icon and text.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.row, null);
			}
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.row_icon);
			icon.setImageResource(getItem(position).iconRes);
			TextView title = (TextView) convertView
					.findViewById(R.id.row_title);
			title.setText(getItem(position).tag);
			

			return convertView;
		}

	}

}
