/*
 * Action that, for each given component, looks up bindings by the component's name and removes
 * them from the form model.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

/**
 * Removes all bindings of components.
 */
public class RemoveBindingsAction2
	extends SharedAction
{
	public RemoveBindingsAction2( DesignContext designer, FormComponent[] components ) {
		this.designer = designer;
		this.components = components;

		BindingStrings.applyActions( this, 5632 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Nothing is removed when the designer reports that the form cannot be edited.
		if( !designer.ensureEditable() )
			return;

		FormModel model = designer.getModel();
		for( FormComponent component : components ) {
			String targetPath = component.getName();
			// Bindings are searched using the component's name as the target path, and each one
			// found is removed individually.
			FormBinding[] bindings = BindingUtils.findBindings( model, targetPath, true, true );
			for( FormBinding binding : bindings )
				BindingUtils.removeBinding( binding );
		}
	}

	private final DesignContext designer;
	private final FormComponent[] components;
}
