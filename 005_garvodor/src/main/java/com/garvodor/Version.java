/*
 * Reports fixed version data through static methods, with every value written as a constant in the
 * code. Loading the class runs the static block, which sets a system property keyed by a
 * LocalizedStrings2 entry to the version text, and the empty init() can be called just to trigger
 * that load.
 */
package com.garvodor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Version
{
  public static void init() {
  }

	static {
    System.setProperty(LocalizedStrings2.getString(1280), getVersion().toString());
	}

	public static Version3 getVersion() {
		return new Version3(new int[] {6, 0, 2, 0, 0x74}, "");
	}

	public static String getMajorMinorVersion() {
		return Integer.toString(6) + '.' + Integer.toString(0);
	}

	public static String getVersionString() {
		StringBuilder buf = new StringBuilder();
		buf.append(6);
		buf.append('.').append(0);
		buf.append('.').append(2);
		if (("").length() > 0)
			buf.append(' ').append("");
		return buf.toString();
	}

	public static Date getBuildDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			// The stamp is parsed in GMT with the pattern above, so the returned Date does not
			// depend on the local time zone.
			return sdf.parse(Long.toString(201708020919L));
		} catch (ParseException ex) {
			// parsing never fails
			return null;
		}
	}

	public static long getExpiryTime() {
		return 0;
	}

	public static String getFullVersionString() {
		return getVersionString() + " (" + 0x74 + ", " + getBuildDate() + ')';
	}

	public static boolean isPreRelease() {
		return false;
	}

	public static boolean isEvaluation() {
		return false;
	}
}
