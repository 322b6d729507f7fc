/*
 * Reads java.version, os.version and os.name once in the static initializer and derives OS flags
 * from them. Versions are packed by makeVersion into one int, a byte per part, so packed values
 * compare correctly with plain integer comparison while each part stays within 0..255 and major
 * below 128. The remaining methods unpack such ints into parts or format them as text.
 */
package com.garvodor;

import java.util.StringTokenizer;

/**
 * Helper class for getting Java and OS versions.
 *
 */
public class PlatformInfo {

    /**
     * Every constant packs major into the top byte, so JAVA_9 is larger than all the 1.x
     * constants; compare getJavaVersion() against them with >=.
     */
    public static final int JAVA_1_4 = makeVersion( 1, 4, 0, 0 );

    public static final int JAVA_1_5 = makeVersion( 1, 5, 0, 0 );

    public static final int JAVA_1_6 = makeVersion( 1, 6, 0, 0 );

    public static final int JAVA_1_7 = makeVersion( 1, 7, 0, 0 );

    public static final int JAVA_1_8 = makeVersion( 1, 8, 0, 0 );

    public static final int JAVA_9 = makeVersion( 9, 0, 0, 0 );

private static int javaVersion;
private static int osVersion;

    public static final boolean IS_WINDOWS;
public static final boolean IS_MAC_OS_X;
public static final boolean IS_LINUX;

    public static final boolean IS_WINDOWS_VISTA_OR_LATER;
public static final boolean IS_WINDOWS_7_OR_LATER;
public static final boolean IS_WINDOWS_8_OR_LATER;
public static final boolean IS_WINDOWS_8_1_OR_LATER;
public static final boolean IS_WINDOWS_10_OR_LATER;

    // Mac OS X with Java 1.5.0-13 or later, except "1.6.0-dp"
public static final boolean IS_MAC_JAVA_FIX_OK;

    static {
        String javaVersionStr = System.getProperty( "java.version" );
        javaVersion = parseVersion( javaVersionStr );

        String osVersionStr = System.getProperty( "os.version" );
        osVersion = parseVersion( osVersionStr );

        String osName = System.getProperty( "os.name" ).toLowerCase();

        IS_WINDOWS = osName.startsWith( "windows" );
        IS_MAC_OS_X = osName.startsWith( "mac os x" );
        IS_LINUX = osName.startsWith( "linux" );

        // Each flag needs both a Windows os.name and a packed os.version at or above the given
        // value, so all are false on other systems.
        IS_WINDOWS_VISTA_OR_LATER = IS_WINDOWS && osVersion >= makeVersion( 6, 0, 0, 0 );
        IS_WINDOWS_7_OR_LATER = IS_WINDOWS && osVersion >= makeVersion( 6, 1, 0, 0 );
        IS_WINDOWS_8_OR_LATER = IS_WINDOWS && osVersion >= makeVersion( 6, 2, 0, 0 );
        IS_WINDOWS_8_1_OR_LATER = IS_WINDOWS && osVersion >= makeVersion( 6, 3, 0, 0 );
        IS_WINDOWS_10_OR_LATER = IS_WINDOWS && osVersion >= makeVersion( 10, 0, 0, 0 );

        // E.g. "1.5.0_13" splits into 1, 5, 0 and 13 and passes the version test.
        IS_MAC_JAVA_FIX_OK = IS_MAC_OS_X &&
            javaVersion >= makeVersion( 1, 5, 0, 13 ) &&
            !"1.6.0-dp".equals( javaVersionStr );
    }

    public static int getJavaVersion() {
        return javaVersion;
    }

    public static int getOsVersion() {
        return osVersion;
    }

    /**
     * Parses up to four numeric parts separated by '.', '_', '-' or '+';
     * missing or invalid parts keep their defaults.
     */
    public static int parseVersion( String stringVersion ) {
        int major = 1;
        int minor = 0;
        int micro = 0;
        int build = 0;

        try {
            StringTokenizer st = new StringTokenizer( stringVersion, "._-+" );
            major = Integer.parseInt( st.nextToken() );
            minor = Integer.parseInt( st.nextToken() );
            micro = Integer.parseInt( st.nextToken() );
            build = Integer.parseInt( st.nextToken() );
        } catch( Exception ex ) {
            // ignore
        }
        return makeVersion( major, minor, micro, build );
    }

    // packs the version parts into one int, one byte per part
    public static int makeVersion( int major, int minor, int micro, int build ) {
        // E.g. makeVersion(1, 8, 0, 0) is 0x01080000.
        return ( major << 24 ) + ( minor << 16 ) + ( micro << 8 ) + build;
    }

    public static int majorOf( int version ) {
        // Arithmetic shift with no mask, so major keeps the sign bit.
        return ( version >> 24 );
    }

    public static int minorOf( int version ) {
        return ( ( version >> 16 ) & 0xFF );
    }

    public static int patchOf( int version ) {
        return ( ( version >> 8 ) & 0xFF );
    }

    public static int buildOf( int version ) {
        return ( version & 0xFF );
    }

    /**
     * The build part is ignored, and 1.x versions above 1.4 drop the leading "1."; e.g. 1.8.0
     * gives "8", 1.4.2 gives "1.4.2", and 9.0.0 gives "9.0".
     */
    public static String toVersionString( int version ) {
        int major = majorOf( version );
        int minor = minorOf( version );
        int patch = patchOf( version );
        StringBuilder buf = new StringBuilder();
        if( major == 1 ) {
            if( minor <= 4 ) {
                buf.append( "1." );
            }
            buf.append( minor );
            if( patch != 0 ) {
                buf.append( '.' ).append( patch );
            }
        } else {
            buf.append( major ).append( '.' ).append( minor );
            if( patch != 0 ) {
                buf.append( '.' ).append( patch );
            }
        }
        return buf.toString();
    }
}
