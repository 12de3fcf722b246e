/*
 * Holds one command string and its description, and lets the pair travel between Android
 * components as a Parcelable.
 */
package com.obvolor.mahindra.ParseUtilities;

import android.os.Parcel;
import android.os.Parcelable;

public class Commands implements Parcelable {
	public String command = "";
	public String desc = "";
	
	public Commands() {

	}

	
	/**
	 * Reads in the same order writeToParcel writes; changing only one side swaps command and desc
	 * on arrival.
	 */
	public Commands(Parcel in) {
		command = in.readString();
		desc = in.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(command);
		out.writeString(desc);
		
	}

	public static final Parcelable.Creator<Commands> CREATOR = new Parcelable.Creator<Commands>() {
		public Commands createFromParcel(Parcel in) {
			return new Commands(in);
		}

		public Commands[] newArray(int size) {
			return new Commands[size];
		}
	};

}
