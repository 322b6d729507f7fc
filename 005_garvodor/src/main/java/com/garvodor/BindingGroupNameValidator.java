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
	 * setPreference becomes the error message.
	 */
	public Status validateName( String name ) {
		// ignore if not changed
		if( name == null || name.equals( dialog.bindingGroup.getName() ) )
			return null;

		try {
			PreferenceAccess.setPreference( dialog.designer, name, false );
		} catch( IllegalArgumentException ex ) {
			return new SimpleStatus( ex.getMessage(), null );
		}
		return null;
	}

	public Status validate( Object value ) {
		return validateName( (String) value );
	}
}
