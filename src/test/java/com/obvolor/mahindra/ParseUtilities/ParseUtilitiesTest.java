/*
 * Checks ParseUtilities' fallbacks for unreadable input: ignition code 2 becomes OFF and 1 becomes
 * ON, a non-numeric timediff becomes a gap of 0, empty XML gives an empty list, and an address
 * reply with no results or that is not JSON gives an empty string.
 */
package com.obvolor.mahindra.ParseUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvolor.mahindra.AppCase;

import org.junit.Test;

import java.util.List;

public class ParseUtilitiesTest extends AppCase {
	@Test
	public void unreadableFieldsFallBack() {
		List<LocationData> vehicles = ParseUtilities.getGeoPoint("<NewDataSet><Table><ignition>2</ignition>"
				+ "<timediff>late</timediff></Table><Table><ignition>1</ignition></Table></NewDataSet>");
		assertEquals("OFF", vehicles.get(0).ignition);
		assertEquals(0, vehicles.get(0).time_gap);
		assertEquals("ON", vehicles.get(1).ignition);
		assertTrue(ParseUtilities.getGeoPoint("").isEmpty());
		assertEquals("", ParseUtilities.getAddress("{\"results\":[],\"status\":\"ZERO_RESULTS\"}"));
		assertEquals("", ParseUtilities.getAddress("not json"));
	}
}
