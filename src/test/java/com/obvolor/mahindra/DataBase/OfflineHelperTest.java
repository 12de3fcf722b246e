/*
 * Checks that OfflineHelper's static queries give command names, codes and icon names in row
 * order, starting from row one, and that the database is closed again after each query.
 */
package com.obvolor.mahindra.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Environment;

import com.obvolor.mahindra.AppCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

public class OfflineHelperTest extends AppCase {
	@Test
	public void bundledCommandsComeRowOneFirst() {
		// The helper is built with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new OfflineHelper(app(), "name", null, 1);
		assertEquals(List.of("Set APN"), OfflineHelper.getdata(1));
		assertEquals(List.of("Set APN", "Fuel Level"), OfflineHelper.getdata(8));
		// checkDB must be closed after each of getdata, getCmd and getIcons.
		assertFalse(OfflineHelper.checkDB.isOpen());
		assertEquals(List.of("APN", "FUEL"), OfflineHelper.getCmd(8));
		assertFalse(OfflineHelper.checkDB.isOpen());
		assertEquals(List.of("apn", "fuel"), OfflineHelper.getIcons(8));
		assertFalse(OfflineHelper.checkDB.isOpen());
	}
}
