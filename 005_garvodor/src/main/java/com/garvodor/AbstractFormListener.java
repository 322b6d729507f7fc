package com.garvodor;

/**
 * Abstract base implementation of {@link FormListener} that does nothing.
 */
public abstract class AbstractFormListener
	implements FormListener
{
	public AbstractFormListener() {
	}

	/**
	 * Ignores the change; subclasses override this to react.
	 */
	@Override
	public void formChanged( DesignContext context ) {
	}
}
