/*
 * Checks the binding name field for duplicates: a name already used in the dialog's current group
 * by a different binding produces a status message, and anything else passes.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

class BindingNameValidator
	implements Validator2
{
	final BindingDialog dialog;

	BindingNameValidator( BindingDialog dialog ) {
		this.dialog = dialog;
	}

	public Status validateName( String name ) {
		// With no group yet (the "create new" entry) or no name, there is nothing to compare
		// against, so validation passes.
		if( dialog.bindingGroup == null || name == null )
			return null;

		FormBinding otherBinding = BindingUtils.findBindingByName( dialog.bindingGroup, name );
		// A match on the edited binding itself is allowed, so keeping an existing binding's own
		// name is not reported.
		if( otherBinding != null && otherBinding != dialog.binding )
			return new SimpleStatus( BindingResources.getFormattedString(
				2562, new Object[] { name } ), null );

		return null;
	}

	@Override
	public Status validate( Object value ) {
		return validateName( (String) value );
	}
}
