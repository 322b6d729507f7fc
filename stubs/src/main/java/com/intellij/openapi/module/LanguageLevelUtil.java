package com.intellij.openapi.module;

import com.intellij.pom.java.LanguageLevel;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: the Java language level of a module.
 */
public class LanguageLevelUtil
{
	/**
	 * The stand-in builds with the running JDK: its feature version is the module's level.
	 */
	public static LanguageLevel getEffectiveLanguageLevel( Module module ) {
		return LanguageLevel.forFeature( Runtime.version().feature() );
	}
}
