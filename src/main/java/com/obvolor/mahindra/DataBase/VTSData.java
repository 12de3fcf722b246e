/*
 * Holder for one name/number row; both fields start as empty strings.
 */
package com.obvolor.mahindra.DataBase;

public class VTSData {

	public String name = "";
	public String number = "";
	
}
