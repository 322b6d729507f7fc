package com.garvodor;

import java.awt.GridBagLayout;

/**
 * A {@link GridBagLayout} that knows its owner
 */
class OwnedGridBagLayout
	extends GridBagLayout {
	/** The owner */
	final GridBagOwner owner;

	/** Create an instance that specifies the specified owner. */
	OwnedGridBagLayout(GridBagOwner owner) {
		// The owner is fixed for the lifetime of the layout.
		this.owner = owner;
	}
}
