package com.garvodor;

/**
 * Callback action used in
 * {@link MessageDialog#showExceptionMessage(Component, String, String, Throwable)}
 * when user presses on button "Stack Trace..." to open the "Stack Trace" dialog.
 *
 * @see MessageDialog#showStackTraceDialog(Component, Throwable)
 */
final class StackTraceAction
	implements Applicable
{
	final Throwable ex;

	StackTraceAction( Throwable ex ) {
		this.ex = ex;
	}

	/**
	 * Returning false keeps the message dialog open behind the trace; any other button returns
	 * true and goes on as usual.
	 */
	@Override
	public boolean apply( BasicDialog dialog, int buttonID ) {
		// 1 is the "Stack Trace..." button
		if( buttonID != 1 )
			return true;

		MessageDialog.showStackTraceDialog( dialog, ex );
		return false;
	}
}
