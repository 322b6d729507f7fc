/*
 * Backs a bindings node with the first selected component or binding group only, and shows a fixed
 * message instead of any bindings, child rows or actions.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import javax.swing.Action;

/**
 * The bindings entry when several components (or binding groups) are selected.
 */
public class MultiComponentPropertiesAction
	extends BindingsNode
{
	public MultiComponentPropertiesAction( DesignContext designer, FormComponent[] components ) {
		// Only components[0] is passed on, so the array must hold at least one element.
		super( designer, components[0] );
	}

	public MultiComponentPropertiesAction( DesignContext designer, FormBindingGroup[] groups ) {
		super( designer, groups[0] );
	}

	@Override
	public Object getValue() {
		// Fixed message from the resource table, the same for any selection.
		return ResourceMessages.getMessage( 0 );
	}

	@Override
	public BindingHandle[] getChildProperties() {
		return null;
	}

	@Override
	public Action[] getActions() {
		return null;
	}
}
