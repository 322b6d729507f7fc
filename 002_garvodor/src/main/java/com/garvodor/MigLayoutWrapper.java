package com.garvodor;

import net.miginfocom.swing.MigLayout;

/**
 * Sub-class of {@code MigLayout} with a protected constructor.
 */
class MigLayoutWrapper
	extends MigLayout
{
    /**
     * Passes the layout, column and row constraints straight to MigLayout.
     */
    protected MigLayoutWrapper(net.miginfocom.layout.LC l, net.miginfocom.layout.AC c, net.miginfocom.layout.AC r) {
    	super(l, c, r);
    }
}
