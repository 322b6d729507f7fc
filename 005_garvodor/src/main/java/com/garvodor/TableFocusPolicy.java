/*
 * Focus traversal for the component table: while table.focusLocked is set, every traversal step
 * returns the table itself, so focus stays there; otherwise the layout-based order applies. The
 * default component is always the table.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JSpinner;
import javax.swing.LayoutFocusTraversalPolicy;

class TableFocusPolicy extends LayoutFocusTraversalPolicy {
	final ComponentTable table;

	TableFocusPolicy(ComponentTable table) {
		this.table = table;
	}

	@Override
	public Component getComponentAfter(Container aContainer, Component aComponent) {
		if( table.focusLocked )
			return table;
		else if( aComponent instanceof JSpinner )
			return ((JSpinner.DefaultEditor) ((JSpinner) aComponent).getEditor()).getTextField();
		else
			return super.getComponentAfter( aContainer, aComponent );
	}

	@Override
	public Component getComponentBefore(Container aContainer, Component aComponent) {
		if( table.focusLocked )
			return table;
		else
			return super.getComponentBefore( aContainer, aComponent );
	}

	@Override
	public Component getFirstComponent(Container aContainer) {
		if( table.focusLocked )
			return table;
		else
			return super.getFirstComponent( aContainer );
	}

	@Override
	public Component getLastComponent(Container aContainer) {
		if( table.focusLocked )
			return table;
		else
			return super.getLastComponent( aContainer );
	}

	@Override
	public Component getDefaultComponent(Container aContainer) {
		return table;
	}
}
