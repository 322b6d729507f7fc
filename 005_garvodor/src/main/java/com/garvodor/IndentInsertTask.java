/*
 * Inserts a tab prefix into a Swing document just after a given range; TreeModelEditorPanel queues
 * it on the event queue after a newline is typed on an indented line.
 */
package com.garvodor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class IndentInsertTask
	implements Runnable
{
	final Document doc;
	final int offset;
	final int length;
	final String indentTabs;

	IndentInsertTask( TreeModelEditorPanel panel, Document doc, int offset, int length, String indentTabs ) {
		outer = panel;
		this.doc = doc;
		this.offset = offset;
		this.length = length;
		this.indentTabs = indentTabs;
	}

	@Override
	public void run() {
		try {
			doc.insertString( offset+length, indentTabs, null );
		} catch( BadLocationException ex ) {}
	}

	final TreeModelEditorPanel outer;
}
