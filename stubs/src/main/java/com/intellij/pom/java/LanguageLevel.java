package com.intellij.pom.java;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the Java language levels.
 */
public enum LanguageLevel
{
	JDK_1_3( 3 ), JDK_1_4( 4 ), JDK_1_5( 5 ), JDK_1_6( 6 ), JDK_1_7( 7 ), JDK_1_8( 8 ), JDK_1_9( 9 ),
	JDK_10( 10 ), JDK_11( 11 ), JDK_12( 12 ), JDK_13( 13 ), JDK_14( 14 ), JDK_15( 15 ), JDK_16( 16 ),
	JDK_17( 17 ), JDK_18( 18 ), JDK_19( 19 ), JDK_20( 20 ), JDK_21( 21 );

	private final int feature;

	LanguageLevel( int feature ) {
		this.feature = feature;
	}

	public static LanguageLevel forFeature( int feature ) {
		LanguageLevel result = JDK_1_3;
		for( LanguageLevel level : values() ) {
			if( level.feature <= feature )
				result = level;
		}
		return result;
	}
}
