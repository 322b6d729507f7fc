/*
 * Inserts the captured indent right after the newline at offs + len when run later on the event
 * queue; if edits made in between leave that position invalid, the insert is silently skipped.
 */
package com.garvodor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class InsertIndentRunnable
	implements Runnable
{
	final CodeEditorPanel panel;
	final Document doc;
	final int offs;
	final int len;
	final String indent;

	InsertIndentRunnable( CodeEditorPanel panel, Document doc, int offs, int len, String indent ) {
		this.panel = panel;
		this.doc = doc;
		this.offs = offs;
		this.len = len;
		this.indent = indent;
	}

	@Override
	public void run() {
		try {
			doc.insertString( offs + len, indent, null );
		} catch( BadLocationException ex) {
			// ignore
		}
	}
}
