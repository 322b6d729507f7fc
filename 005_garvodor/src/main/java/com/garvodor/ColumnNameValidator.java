package com.garvodor;

class ColumnNameValidator
	extends NameValidatorBase
{
	final AddColumnBindingsDialog owner;

	ColumnNameValidator( AddColumnBindingsDialog owner, I18nSettings i18n ) {
		super( i18n );
		this.owner = owner;
	}

	@Override
	public boolean isNameInUse( String key ) {
		// A key is taken if the form's key validator already uses it or this dialog has already
		// issued it.
		return owner.owner.keyValidator.isNameInUse( key ) || super.isNameInUse( key );
	}
}
