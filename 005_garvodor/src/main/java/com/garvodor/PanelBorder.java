package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

/**
 * An empty border with the platform's panel insets (e.g. around the content of a tab).
 */
public class PanelBorder
	extends DialogBorder
{
	public PanelBorder() {
		super( PlatformDefaults.getPanelInsets( 0 ), PlatformDefaults.getPanelInsets( 1 ),
			PlatformDefaults.getPanelInsets( 2 ), PlatformDefaults.getPanelInsets( 3 ) );
	}
}
