/*
 * Extends MigLayout with a fixed reference to the form container being laid out; constraints pass
 * straight to MigLayout.
 */
package com.garvodor;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * Base for MigLayout with host.
 */
class HostedMigLayout
	extends MigLayout
{
	final MigLayoutFormContainer host;

	protected HostedMigLayout(MigLayoutFormContainer host, LC layoutConstraints,
		AC colSpecs, AC rowSpecs)
	{
		super(layoutConstraints, colSpecs, rowSpecs);
		this.host = host;
	}
}
