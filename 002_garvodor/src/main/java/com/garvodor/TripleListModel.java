/*
 * Lists every third entry of the owner's colorEntries, treating the array as groups of three: a
 * length of 9 gives 3 items, and index 2 reads entry 6.
 */
package com.garvodor;

import javax.swing.AbstractListModel;

class TripleListModel
	extends AbstractListModel<Object>
{
	final SwingColorChooserPanel owner;

	TripleListModel( SwingColorChooserPanel owner ) {
		this.owner = owner;
	}

	@Override
	public int getSize() {
		return owner.colorEntries.length / 3;
	}

	@Override
	public Object getElementAt( int index ) {
		return owner.colorEntries[(index * 3)];
	}
}
