/*
 * Turns XML and JSON replies into lists of Commands, CommandsOffline and LocationData, and fetches
 * reply text over HTTP POST. getXML returns a body or "", XMLfromString builds a DOM, and each
 * list parser selects row elements by tag name and reads children through getValue and
 * getElementValue, which turn a missing element or text into "". Failures mostly yield an empty
 * list or string; getCommands lets exceptions reach its caller.
 */
package com.obvolor.mahindra.ParseUtilities;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ParseUtilities {
	/**
	 * Holds the rows matched by the last commandsOfflines or getGeoPoint call; getCommands uses
	 * its own local list.
	 */
	static NodeList nl = null;

	public static void GetVehicleDetails(String response) {
	}

	/**
	 * Each Organization element becomes a CommandsOffline, kept only if its tpseries passes the
	 * filter below. A null document from a parse failure lands in the catch, giving an empty list.
	 */
	public static ArrayList<CommandsOffline> commandsOfflines(String xml,
			String id) {
		ArrayList<CommandsOffline> offcommandsvector = new ArrayList<CommandsOffline>();
		try {
			Document doc = XMLfromString(xml);
			if (doc.hasChildNodes()) {
				nl = doc.getElementsByTagName("Organization");
			}
			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					CommandsOffline commands = new CommandsOffline();
					Element e = (Element) nl.item(i);
					commands.desc = getValue(e, "desc");
					commands.icon = getValue(e, "icon");
					commands.cmd = getValue(e, "cmd");
					commands.series = getValue(e, "tpseries");
					System.out.println(commands.series.equals("TP1000")
							+ "::" + (commands.series.equals(id)));
					// TP1000 commands are always included, other series only when they match id
					if (commands.series.equals("TP1000")) {
						offcommandsvector.add(commands);
					}
					// Excluding TP1000 here stops those rows being added twice; with id TP2000,
					// TP1000 and TP2000 rows are kept and TP3000 rows dropped.
					if (commands.series.equals(id)
							&& !commands.series.equals("TP1000")) {
						offcommandsvector.add(commands);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("dsjhskaghfshadlflsdlf " + e.getMessage());
		}
		System.out.println("dsjhskaghfshadlflsdlf " + offcommandsvector.size());
		return offcommandsvector;
	}

	/**
	 * Finds setMobileDataEnabled by reflection and invokes it; any failure is swallowed and
	 * nothing is reported.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			final ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
			final Method dataMtd = ConnectivityManager.class
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			dataMtd.setAccessible(true);
			dataMtd.invoke(mgr, enabled); // execution

		} catch (Exception e) {
		}
	}

	/**
	 * POSTs to url with no body, the query string carrying the parameters, and returns the reply
	 * text; an I/O or URL error gives "", which callers treat as no reply.
	 */
	public static String getXML(String url, Context context) {
		String line = "";
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and read timeouts are both 20000 ms, so a silent server fails after about 20
			// seconds.
			int timeoutConnection = 20000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			int timeoutSocket = 20000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			line = EntityUtils.toString(httpEntity);
			httpClient.getConnectionManager().shutdown();

		} catch (UnsupportedEncodingException e) {
			System.out.println("hello " + e.getMessage());
		} catch (MalformedURLException e) {
			System.out.println("hello1 " + e.getMessage());
		} catch (IOException e) {
			System.out.println("hello2 " + e.getMessage());
		}
		System.out.println("hello3 " + line);

		return line;
	}

	/**
	 * Maps each Table element to a LocationData; any failure, a null document included, returns
	 * the list built so far.
	 */
	public static ArrayList<LocationData> getGeoPoint(String xml) {
		ArrayList<LocationData> locationDatas = new ArrayList<LocationData>();
		try {
			Document doc = XMLfromString(xml);
			if (doc.hasChildNodes()) {
				nl = doc.getElementsByTagName("Table");
			}
			if (nl.getLength() > 0) {
				for (int i = 0; i < nl.getLength(); i++) {
					LocationData locationData = new LocationData();
					Element e = (Element) nl.item(i);
					locationData.LATTITUDE = getValue(e, "latitude");
					locationData.LONGITUDE = getValue(e, "longitude");
					locationData.SPEED = getValue(e, "speed");
					locationData.dt = getValue(e, "dt");
					{
						// Only the exact text 1 gives ON; 0, other text or a missing element give
						// OFF.
						if (getValue(e, "ignition").equals("1")) {
							locationData.ignition = "ON";
						} else {
							locationData.ignition = "OFF";
						}
					}
					locationData.imei = getValue(e, "imei");
					locationData.userid = getValue(e, "userid");
					locationData.phoneno = getValue(e, "Phoneno");
					locationData.VehicleRegNo = getValue(e, "VehicleRegNo");
					locationData.vehiclename = getValue(e, "vehiclename");
					locationData.vehicleid = getValue(e, "vehicleid");
					// Long.valueOf rejects "" and non-numeric text, leaving time_gap at 0;
					// timediff 45 gives 45.
					try {
						locationData.time_gap = Long.valueOf(getValue(e,
								"timediff"));
					} catch (Exception e2) {
					}
					locationDatas.add(locationData);
				}
			}
		} catch (Exception e) {

		}

		return locationDatas;
	}

	/**
	 * Reads formatted_address from the first results entry; non-JSON input, an empty array or a
	 * missing key give "".
	 */
	public static String getAddress(String response) {
		String adderess = "";
		try {
			JSONObject json = new JSONObject(response);
			adderess = json.getJSONArray("results").getJSONObject(0)
					.getString("formatted_address");
		} catch (Exception e) {
		}
		return adderess;
	}

	/**
	 * Searches all descendants, not only direct children, and takes the first match in document
	 * order.
	 */
	public static String getValue(Element item, String tagName) {
		NodeList n = item.getElementsByTagName(tagName);
		String value = null;
		if (n.item(0) != null)
			value = getElementValue(n.item(0));
		else
			value = "";
		return value;
	}

	public static String getElementValue(Node elem) {

		if (elem == null || !elem.hasChildNodes())
			return "";

		// Only the first TEXT_NODE child counts, so <speed>42</speed> gives 42 while a CDATA-only
		// body gives "".
		for (Node child = elem.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE
					&& child.getNodeValue() != null) {
				return child.getNodeValue();
			}
		}

		return "";

	}

	/**
	 * Returns null after logging when no builder can be made, the text is not well-formed or
	 * reading fails.
	 */
	public static Document XMLfromString(String xml) {

		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Reject DOCTYPE declarations where the parser supports it
		try {
			// Makes a DOCTYPE a parse error where the parser supports this feature; otherwise
			// parsing goes on without it.
			dbf.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
		} catch (ParserConfigurationException e) {
		}
		try {

			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);

		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());
			return null;
		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());
			return null;
		}

		return doc;
	}

	/**
	 * Builds one Commands per Table element. With no catch, a null document makes
	 * getElementsByTagName throw back to the caller.
	 */
	public static ArrayList<Commands> getCommands(String xml) {
		ArrayList<Commands> commandList = new ArrayList<Commands>();
		Document doc = XMLfromString(xml);
		NodeList nl = doc.getElementsByTagName("Table");
		for (int i = 0; i < nl.getLength(); i++) {
			Commands commands = new Commands();
			Element e = (Element) nl.item(i);
			commands.command = getValue(e, "command");
			commands.desc = getValue(e, "description");
			commandList.add(commands);
		}
		System.out.println(":::::::::::::::::::::::::::::::::"
				+ commandList.size());

		return commandList;
	}

	/**
	 * Puts the coordinate strings into a reverse-geocoding request as given; a network failure
	 * flows through getXML as "" and then getAddress returns "".
	 */
	public static String getAddress(String LATTITUDE, String LONGITUDE,
			Context context) {
		String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng="
				+ LATTITUDE + "," + LONGITUDE + "&sensor=false";
		System.out.println(url);
		String xml = getXML(url, context);
		return getAddress(xml);
	}
}
