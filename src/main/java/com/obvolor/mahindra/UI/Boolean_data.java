/*
 * Holds a flag with its position and id; getValue ignores its argument and returns the flag.
 */
package com.obvolor.mahindra.UI;

class Boolean_data {
	public boolean boolean1;
	public String id;
	public int position = 0;

	public void initialize(int pos, boolean value, String myid) {
		boolean1 = value;
		position = pos;
		id = myid;
	}

	public boolean getValue(int position) {
		return boolean1;
	}
}
