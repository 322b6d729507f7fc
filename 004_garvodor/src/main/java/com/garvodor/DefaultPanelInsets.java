/*
 * Builds UiBorders from MigLayout's platform default panel insets, passing the insets for indexes
 * 0 to 3, in that order, to the superclass.
 */
package com.garvodor;

import net.miginfocom.layout.PlatformDefaults;

public class DefaultPanelInsets extends UiBorders {
    public DefaultPanelInsets() {
        super(
                PlatformDefaults.getPanelInsets(0),
                PlatformDefaults.getPanelInsets(1),
                PlatformDefaults.getPanelInsets(2),
                PlatformDefaults.getPanelInsets(3));
    }
}
