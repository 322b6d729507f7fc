package com.intellij.ui;

import javax.swing.border.Border;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: creates line borders.
 */
public class IdeBorderFactory
{
	public static Border createBorder( int borders ) {
		return new SideBorder( null, borders );
	}
}
