/*
 * Extends MessageResolver so that a message key also counts as used when it appears as a
 * FormMessage property of the dialog's binding or of the column sub-bindings currently in the
 * table panel, which may not be saved yet.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;

import java.util.Map;

/**
 * I18n message filter.
 */
class BindingMessageFilter
	extends MessageResolver
{
	final BindingDialog dialog;

	public BindingMessageFilter( BindingDialog dialog, I18nManager i18nManager ) {
		super( i18nManager );
		this.dialog = dialog;
	}

	/**
	 * Checks are ordered from the base class, to the edited binding, to each sub-binding, and the
	 * first match returns true.
	 */
	@Override
	boolean isKeyUsed( String key ) {
		// check binding (using base class)
		if( super.isKeyUsed( key ) )
			return true;

		// check whether binding message
		if( hasMessageKey( dialog.binding, key ) )
			return true;

		// check binding property messages in subBindings (table binding)
		FormBinding[] subBindings = (FormBinding[]) dialog.columnsField.getBindings();
		if( subBindings != null ) {
			for( FormBinding subBinding : subBindings ) {
				if( hasMessageKey( subBinding, key ) )
					return true;
			}
		}

		return false;
	}

	/**
	 * Scans every property value and matches only FormMessage values whose key equals the given
	 * key; other property types are ignored.
	 */
	private boolean hasMessageKey( FormObject callback, String key ) {
		for( Map.Entry<String, Object> e : callback.properties() ) {
			Object value = e.getValue();
			if( value instanceof FormMessage && key.equals( ((FormMessage) value).getKey() ) )
				return true;
		}
		return false;
	}
}
