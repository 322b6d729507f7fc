/*
 * Removes all bindings found, by component name, for a set of components fixed when the action is
 * built.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.awt.event.ActionEvent;

public class RemoveBindingsAction
extends BaseAction
{
	private final DesignContext designer;
	private final FormComponent[] components;

	public RemoveBindingsAction(DesignContext designer,FormComponent[] components) {
		this.designer = designer;
		this.components = components;

		// The action's text is applied from BindingResources.
		BindingResources.applyActionText(this,5632);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Does nothing while the design cannot be edited.
		if (!designer.isEditable())
			return;

		FormModel model = designer.getFormModel();
		for (FormComponent comp : components) {
			// Bindings are looked up by component name in the current form model each time the
			// action runs, not when it is built.
			FormBinding[] bindings = BindingUtils.findBindings(model, comp.getName(), true, true);
			for (FormBinding binding : bindings)
				BindingUtils.removeBinding(binding);
		}
	}
}
