/*
 * Passes each form element straight to ElementDispatcher.dispatch and adds no handling of its own.
 */
package com.garvodor;

class ChangeForwarder
	implements ElementHandler
{
	@Override
	public void forward(
		final FormElement element
	) {
		ElementDispatcher.dispatch( element );
	}
}
