/*
 * Check box menu item whose action property listener is the standard one wrapped in a
 * SelectionSyncListener. An action's "selected" change then sets the item's selection, and every
 * other change reaches the standard listener. The constructors only pass their arguments on to the
 * superclass.
 */
package com.garvodor;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

public class MnemonicCheckBoxMenuItem
	extends JCheckBoxMenuItem
{
	public MnemonicCheckBoxMenuItem() {
		super();
	}

	public MnemonicCheckBoxMenuItem( String text ) {
		super( text );
	}

	public MnemonicCheckBoxMenuItem( String text, boolean selected ) {
		super( text, selected );
	}

	public MnemonicCheckBoxMenuItem( Action a ) {
		super( a );
	}

	public MnemonicCheckBoxMenuItem( Icon icon ) {
		super( icon );
	}

	public MnemonicCheckBoxMenuItem( String text, Icon icon ) {
		super( text, icon );
	}

	public MnemonicCheckBoxMenuItem( String text, Icon icon, boolean selected ) {
		super( text, icon, selected );
	}

	@Override
	protected PropertyChangeListener createActionPropertyChangeListener( Action a ) {
		// The standard listener becomes the delegate for every property the wrapper does not
		// handle itself.
		PropertyChangeListener pcl = super.createActionPropertyChangeListener( a );
		return new SelectionSyncListener( this, pcl );
	}
}
