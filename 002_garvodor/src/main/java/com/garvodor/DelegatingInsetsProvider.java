/*
 * Supplies component insets by forwarding each request to a wrapped InsetsProvider, while handing
 * the design context to the AbstractInsetsProvider base.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Insets;

class DelegatingInsetsProvider
	extends AbstractInsetsProvider
{
	final InsetsProvider delegate;

	DelegatingInsetsProvider( InsetsProvider delegate, DesignContext designer ) {
		super( designer );
		this.delegate = delegate;
	}

	@Override
	public Insets getInsets( FormComponent comp ) {
		return delegate.getInsets( comp );
	}
}
