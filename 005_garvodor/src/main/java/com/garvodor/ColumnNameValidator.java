/*
 * Treats a resource key as used when either the columns panel's key validator or the base
 * MessageResolver check reports it.
 */
package com.garvodor;

class ColumnNameValidator
	extends MessageResolver
{
	final AddColumnBindingsDialog owner;

	ColumnNameValidator( AddColumnBindingsDialog owner, I18nManager i18n ) {
		super( i18n );
		this.owner = owner;
	}

	@Override
	boolean isKeyUsed( String key ) {
		return owner.owner.keyValidator.isKeyUsed( key ) || super.isKeyUsed( key );
	}
}
