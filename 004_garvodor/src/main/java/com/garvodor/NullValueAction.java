/*
 * A menu action whose value is preset value 0, with no sub-items or menu actions. Only the first
 * component is used, so an empty array throws.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import javax.swing.Action;

public class NullValueAction
	extends ValueMenuAction
{
	public NullValueAction( final DesignContext owner, final FormComponent[] components ) {
		super( owner, components[ 0 ] );
	}

	@Override
	public Object getValue() {
		return PresetValues.valueAt( 0 );
	}

	@Override
	public MenuItemSpec[] getSubItems() {
		return null;
	}

	@Override
	public Action[] getMenuActions() {
		return null;
	}
}
