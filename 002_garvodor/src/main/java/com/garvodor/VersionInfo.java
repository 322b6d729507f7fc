package com.garvodor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Version constants and the {@link #getVersionDescription()} method.
 */
public class VersionInfo
{
	static {
		// Runs once, on class initialization, and stores the version text in a JVM-wide system
		// property.
		System.setProperty( LocalizedStrings2.getString( 1280 ), VersionInfo.getVersionInfo().toString() );
	}

	/**
	 * Empty method to call from applications.
	 * Calling it forces the static code in this class to run.
	 */
	public static void initialize() {
	}

	public static Version3 getVersionInfo() {
		return new Version3(new int[] {8,2,3,0,386}, "");
	}

	public static String getVersionString() {
		return Integer.toString( 8 ) + "." + Integer.toString( 2 );
	}

	public static String getFullVersion() {
		StringBuilder version = new StringBuilder();
		version.append( 8 );
		version.append( '.' ).append( 2 );
		version.append( '.' ).append( 3 );
		// The suffix is empty, so "8.2.3" is returned.
		if( "".length() > 0 )
			version.append( ' ' ).append( "" );
		return version.toString();
	}

	public static Date getBuildDate() {
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmm" );
		// Parsing in GMT makes the result independent of the default time zone.
		fmt.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
		try {
			return fmt.parse( Long.toString( 202404191005L ) );
		} catch( ParseException ex ) {
			return null;
		}
	}

	public static long getBuildNumber() {
		return 0;
	}

	/** Returns the full version followed by the build number and build date in parentheses.
	 */
	public static String getVersionDescription() {
		// Date.toString renders the date in the default time zone; a parse failure shows "null".
		return getFullVersion()
				+ " (386, "
				+ getBuildDate()
				+ ")";
	}

	/** Returns {@code true}, if this is a development version.
	 */
	public static boolean isDevelopment() {
		return false;
	}

	/** Returns {@code true}, if this is a beta version.
	 */
	public static boolean isBeta() {
		return false;
	}

	/**
	 * Tells whether this version has expired.
	 */
	public static boolean isExpired() {
		return false;
	}
}
