package com.garvodor;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/**
 * Callback action used in {@link MessageDialog#showStackTraceDialog(Component, Throwable)}
 * when user presses on button "Copy to Clipboard" to copy the stack trace into the clipboard.
 */
final class CopyToClipboardAction
	implements Applicable
{
	final String text;

	CopyToClipboardAction( String text ) {
		this.text = text;
	}

	/**
	 * Only button 0 copies, and false keeps the trace dialog open; other buttons return true, so
	 * OK still closes it.
	 */
	@Override
	public boolean apply( BasicDialog dialog, int buttonID ) {
		// 0 is the "Copy to Clipboard" button
		if( buttonID != 0 )
			return true;

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		StringSelection selection = new StringSelection( text );
		// A null owner means no callback when the clipboard content is replaced.
		clipboard.setContents( selection, null );

		return false;
	}
}
