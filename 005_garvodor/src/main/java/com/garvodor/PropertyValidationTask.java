/*
 * Runnable that validates key against the form model and updates host.node's layout only if
 * validation passes.
 */
package com.garvodor;

class PropertyValidationTask
	implements Runnable
{
	final PropertyHost host;
	final String key;

	PropertyValidationTask( PropertyHost host_, String key_ ) {
		host = host_;
		key = key_;
	}

	public void run() {
		if( !BeanValidator.validate( key, host.context.getFormModel(), host.context ) )
			return;

		LayoutSupport.update( host.node, key, host.context, host.context );
	}
}
