package com.garvodor;

// validates binding group name
class BindingGroupNameValidator
	implements Validator2
{
	final BindingGroupDialog dialog;

	BindingGroupNameValidator( BindingGroupDialog dialog ) {
		this.dialog = dialog;
	}

	/**
	 * A null or unchanged name is accepted. Otherwise an IllegalArgumentException from
	 * the designer's name check becomes the error message.
	 */
	public Status validateName( String name ) {
		// ignore if not changed
		if( name == null || name.equals( dialog.bindingGroup.getName() ) )
			return null;

		try {
			dialog.designer.getNameValidator().checkName( name, false );
		} catch( IllegalArgumentException ex ) {
			return new SimpleStatus( ex.getMessage(), null );
		}
		return null;
	}

	public Status validate( Object value ) {
		return validateName( (String) value );
	}
}
