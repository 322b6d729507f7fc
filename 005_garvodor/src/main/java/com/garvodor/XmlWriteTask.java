/*
 * Runnable that writes a source entry's text to a target entry. Because run() cannot throw an
 * IOException, any such failure is stored in errorHolder.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Writer;

final class XmlWriteTask
	implements Runnable
{
	final FileEntry source;
	final FileEntry target;
	final ObjectHolder errorHolder;

	XmlWriteTask( FileEntry _source, FileEntry _target, ObjectHolder _errorHolder )
	{
		source = _source;
		target = _target;
		errorHolder = _errorHolder;
	}

	@Override
	public void run() {
		try {
			TextBuffer node = source.getContentSource();
			// Without a form node, the text is produced by TextBuffer2 instead.
			if( node != null ) {
				try {
					// The text is read between undo() and redo(). The writer is closed first, and
					// then the finally block runs redo() and clear() even if opening or writing
					// fails.
					node.undo();

					Writer writer = target.openWriter();
					try {
						writer.write( node.getText() );
					} finally {
						writer.close();
					}
				} finally {
					node.redo();
					node.clear();
				}
			} else
				new TextBuffer2( source ).writeTo( target );
		} catch( IOException ex ) {
			errorHolder.value = ex;
		}
	}
}
