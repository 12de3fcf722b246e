/*
 * Carries one vehicle position record parsed from a location reply, and passes lists of them
 * between activities as a Parcelable. String fields default to "" so unset values are never null.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.obvolor.mahindra.ParseUtilities;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData implements Parcelable {
	public String ID = "";
	public String LATTITUDE = "";
	public String LONGITUDE = "";
	public String userid = "";
	public String phoneno = "";
	public String vehicleid = "";
	public String vehiclename = "";
	public String imei = "";
	public String dt = "";
	public String ignition = "";
	public String VehicleRegNo = "";
	public String SPEED = "";
	public String adress = "";
	public String address = "";
	/**
	 * Filled from the timediff element; stays 0 when that text is missing or not a whole number.
	 */
	public long time_gap = 0;
	
	public LocationData() {

	}

	
	/**
	 * Order mirrors writeToParcel, including phoneno after adress and the long time_gap before
	 * address; any mismatch shifts every later field.
	 */
	public LocationData(Parcel in) {
		ID = in.readString();
		LATTITUDE = in.readString();
		LONGITUDE = in.readString();
		userid = in.readString();
		vehicleid = in.readString();
		vehiclename = in.readString();
		imei = in.readString();
		dt = in.readString();
		ignition = in.readString();
		VehicleRegNo = in.readString();
		SPEED = in.readString();
		adress = in.readString();
		phoneno = in.readString();
		time_gap = in.readLong();
		address = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ID);
		out.writeString(LATTITUDE);
		out.writeString(LONGITUDE);
		out.writeString(userid);
		out.writeString(vehicleid);
		out.writeString(vehiclename);
		out.writeString(imei);
		out.writeString(dt);
		out.writeString(ignition);
		out.writeString(VehicleRegNo);
		out.writeString(SPEED);
		out.writeString(adress);
		out.writeString(phoneno);
		out.writeLong(time_gap);
		out.writeString(address);
	}

	public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
		public LocationData createFromParcel(Parcel in) {
			return new LocationData(in);
		}

		public LocationData[] newArray(int size) {
			return new LocationData[size];
		}
	};

}
