package com.garvodor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Encapsulates access to version and build information.
 */
public class Clock {

	static {
		// Runs on class load. touch() exists only to force this load.
		System.setProperty( LocalizedStrings2.getString( 1280 ), getVersionInfo().toString() );
	}

	/**
	 * Checks that the class is loaded and initialized.
	 */
	public static void touch() {
		// do nothing
	}

	/**
	 * Returns version information.
	 */
	public static Version3 getVersionInfo() {
		// getVersionName uses the first three numbers and getFullVersion the last one.
		return new Version3( new int[] { 7, 0, 3, 0, 337 }, "" );
	}

	/**
	 * Returns major version number as string.
	 */
	public static String getMajorVersion() {
		return Integer.toString( 7 );
	}

	/**
	 * Returns the version name as string.
	 */
	public static String getVersionName() {
		StringBuilder buf = new StringBuilder();
		buf.append( 7 );

			buf.append( '.' ).append( 0 );

			buf.append( '.' ).append( 3 );

		// The suffix is empty, so nothing is appended.
		if( "".length() > 0 )
			buf.append( ' ' ).append( "" );

		return buf.toString();
	}

	/**
	 * Returns the build date and time (UTC).
	 */
	public static Date getBuildDate() {
		SimpleDateFormat df = new SimpleDateFormat( "yyyyMMddHHmm" );
		// The build stamp is read as yyyyMMddHHmm in UTC; null is returned if it cannot be parsed.
		df.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		try {
			return df.parse( Long.toString( 202012021801L ) );
		} catch( ParseException ex ) {
			return null;
		}
	}	

	/**
	 * Returns the revision number (always 0).
	 */
	public static long getRevision() {
		return 0;
	}

	/**
	 * Returns the version number, build number and build date as string.
	 */
	public static String getFullVersion() {
		return getVersionName() +
				" (" + 337 + ", " + getBuildDate() + ")";
	}

	/**
	 * Returns whether this is a debug build.
	 */
	public static boolean isDebugBuild() {
		return false;
	}

	/**
	 * Returns whether this is a trial build.
	 */
	public static boolean isTrialBuild() {
		return false;
	}
}
