package com.garvodor;

/**
 * The Java runtime and operating system the designer runs on, and the workarounds
 * that depend on them.
 */
public class JavaVersions
{
	private static final String OS_NAME = System.getProperty( "os.name", "" );

	public static final int JAVA_9 = 9;
	public static final int JAVA_10 = 10;
	public static final int JAVA_11 = 11;
	public static final int JAVA_12 = 12;

	public static final boolean isMacOS = OS_NAME.startsWith( "Mac" );
	public static final boolean isMac = isMacOS;
	public static final boolean IS_WINDOWS_8 = OS_NAME.startsWith( "Windows" )
		&& getOsVersion() >= toVersion( 6, 2, 0, 0 );
	public static final boolean IS_WINDOWS_10 = OS_NAME.startsWith( "Windows" )
		&& getOsVersion() >= toVersion( 10, 0, 0, 0 );

	public static final boolean isJava7OrLater = current() >= 7;
	public static final boolean isJava8OrLater = current() >= 8;
	public static final boolean isJava9OrLater = current() >= JAVA_9;

	/** The jrt: file system (the runtime's classes) exists since Java 9. */
	public static final boolean jrtAvailable = isJava9OrLater;
	/** Since Java 16 the runtime denies reflective access to its internal members. */
	public static final boolean skipReflection = current() >= 16;
	/** Since Java 9 the runtime scales fonts and graphics on HiDPI screens itself. */
	public static final boolean needsScaledFonts = !isJava9OrLater;
	public static final boolean needsFontFix = !isJava9OrLater;
	public static final boolean useCustomFont = true;
	/** The native file dialog is used on macOS, where the Swing file chooser looks foreign. */
	public static final boolean useAwtFileDialog = isMacOS;
	/** macOS orders dialog buttons the other way round (OK last). */
	public static final boolean MAC_BUTTON_ORDER = isMacOS;
	public static final boolean reverseButtons = MAC_BUTTON_ORDER;
	/**
	 * The design view's macOS ways: its tools read Meta instead of Control (the grid switch)
	 * and Option instead of Control (StyleFlags), and repainted layer areas are one pixel
	 * larger. noBoundsAdjust (system property of that name) turns the larger areas off.
	 */
	public static final boolean altLayout = isMacOS;
	public static final boolean noBoundsAdjust = Boolean.getBoolean( "designer.noBoundsAdjust" );

	/**
	 * The feature release number of the running Java, e.g. 17.
	 */
	public static int current() {
		return Runtime.version().feature();
	}

	public static String format( int version ) {
		return Integer.toString( version );
	}

	public static String getVersion() {
		return System.getProperty( "java.version" );
	}

	public static String describe( String version ) {
		return "Java " + version + " (" + System.getProperty( "java.vendor" ) + ")";
	}

	/**
	 * The operating system version (os.version) as a number made by {@link #toVersion}.
	 */
	public static long getOsVersion() {
		int[] parts = new int[4];
		String[] strings = System.getProperty( "os.version", "" ).split( "[^0-9]+" );
		for( int i = 0, j = 0; i < strings.length && j < parts.length; i++ ) {
			if( !strings[i].isEmpty() )
				parts[j++] = Integer.parseInt( strings[i] );
		}
		return toVersion( parts[0], parts[1], parts[2], parts[3] );
	}

	public static long toVersion( int major, int minor, int micro, int patch ) {
		return ((long) major << 48) + ((long) minor << 32) + ((long) micro << 16) + patch;
	}
}
