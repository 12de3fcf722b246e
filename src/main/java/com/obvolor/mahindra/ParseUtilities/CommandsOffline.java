/*
 * Plain holder for one offline command entry: icon, description, command and series.
 */
package com.obvolor.mahindra.ParseUtilities;

public class CommandsOffline {
	public String icon = "";
	public String desc = "";
	public String cmd = "";
	public String series = "";

	public CommandsOffline() {

	}

}
