/*
 * Forwards command execution and enabled state to a replaceable delegate handler and re-fires the
 * delegate's change events as its own. setDelegate moves the single listener from the old delegate
 * to the new one, and dispose detaches it. With no delegate, execute returns null and the handler
 * reports itself disabled.
 */
package com.garvodor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.HandlerEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

/**
 * Delegates all handler methods to another handler.
 * Useful for monitoring handler enabled status of another handler.
 */
public class DelegatingHandler
	extends AbstractHandler
{
	private final IHandlerListener delegateListener = new IHandlerListener() {
		@Override
		public void handlerChanged( HandlerEvent handlerEvent ) {
			DelegatingHandler.this.onDelegateChanged( handlerEvent );
		}
	};

	private IHandler delegate;

	public void setDelegate( IHandler delegate ) {
		// The enabled state is captured before the swap, so a change caused only by switching
		// delegates (for example from null to an enabled handler) is reported to listeners.
		boolean oldEnabled = isEnabled();

		if( this.delegate != null )
			this.delegate.removeHandlerListener( this.delegateListener );
		this.delegate = delegate;
		if( this.delegate != null )
			this.delegate.addHandlerListener( this.delegateListener );

		boolean enabled = isEnabled();
		if( hasListeners() && (oldEnabled != enabled) )
			fireHandlerChanged( new HandlerEvent( this, enabled, false ) );
	}

	@Override
	public void dispose() {
		if( this.delegate != null )
			this.delegate.removeHandlerListener( this.delegateListener );
	}

	@Override
	public Object execute( ExecutionEvent event )
		throws ExecutionException
	{
		if( this.delegate == null )
			return null;
		return this.delegate.execute( event );
	}

	@Override
	public boolean isEnabled() {
		return (this.delegate != null) ? this.delegate.isEnabled() : false;
	}

	private void onDelegateChanged( HandlerEvent handlerEvent ) {
		// The event is rebuilt with this handler as its source, so listeners see this object
		// rather than the delegate.
		fireHandlerChanged( new HandlerEvent( this, handlerEvent.isEnabledChanged(), handlerEvent.isHandledChanged() ) );
	}
}
