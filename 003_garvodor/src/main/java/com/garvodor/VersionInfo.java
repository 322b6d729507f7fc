package com.garvodor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VersionInfo {

	static {
		// publish the version information in a system property
		System.setProperty( StringTable.get(1280), getVersionInfo().toString() );
	}

	/**
	 * Empty: calling it only forces class loading, which runs the static block that publishes the
	 * system property.
	 */
	public static void initialize() {
	}

	/**
	 * Returns the version information of this JFormDesigner.
	 */
	public static Version getVersionInfo() {
		// These numbers are repeated as literals in getMajorVersion, getVersionLabel and the build
		// number in getFullVersion; keep them in step.
		return new Version(
			new int[] {
				7,
				0,
				0,
				0,
				194
			},
			"");
	}

	/**
	 * Returns the major version number (the first number in full version string).
	 */
	public static String getMajorVersion() {
		return Integer.toString( 7 );
	}

	/**
	 * Returns the version label (major version and suffix).
	 */
	public static String getVersionLabel() {
		StringBuilder versionLabel = new StringBuilder();
		versionLabel.append( 7 );
		// version suffix?
		if( "".length() > 0 )
			versionLabel.append( ' ' ).append( "" );
		return versionLabel.toString();
	}

	/**
	 * Returns the build date of this JFormDesigner.
	 */
	public static Date getBuildDate() {
		// The stamp is read as GMT. On a parse failure this returns null, which getFullVersion
		// prints as "null".
		SimpleDateFormat fmt = new SimpleDateFormat( "yyyyMMddHHmm" );
		fmt.setTimeZone( TimeZone.getTimeZone( "GMT" ) );

		try {
			return fmt.parse( Long.toString( 201905141719L ) );
		} catch( ParseException ex ) {
			return null;
		}
	}

	/**
	 * Returns the build timestamp of JFormDesigner.
	 */
	public static long getBuildStamp() {
		return 0L;
	}

	/**
	 * Returns the full version information as string:
	 * the version label, the build number and the build date.
	 */
	public static String getFullVersion() {
		return getVersionLabel() + " (" + 194 + ", " + getBuildDate() + ')';
	}

	/**
	 * Tells whether this is a beta version.
	 */
	public static boolean isBeta() {
		return false;
	}

	/**
	 * Tells whether this version of JFormDesigner has expired.
	 */
	public static boolean isExpired() {
		return false;
	}
}
