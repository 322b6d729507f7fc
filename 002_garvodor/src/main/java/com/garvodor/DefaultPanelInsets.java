/*
 * Border whose four sides use MigLayout's platform default panel insets for indices 0 to 3.
 */
package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

public class DefaultPanelInsets
	extends Borders2
{
	public DefaultPanelInsets() {
		super(PlatformDefaults.getPanelInsets(0),
			  PlatformDefaults.getPanelInsets(1),
			  PlatformDefaults.getPanelInsets(2),
			  PlatformDefaults.getPanelInsets(3));
	}
}
