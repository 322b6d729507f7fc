package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Text buffer whose content can be loaded from and written to a {@link FileEntry}.
 */
public class TextBuffer2
	extends ObservableText
	implements TextBuffer
{
	private FileEntry source;
	private String lineSeparator;

	public TextBuffer2() {
	}

	public TextBuffer2( int initialSize ) {
		super( initialSize );
	}

	public TextBuffer2( String text ) {
		super( text );
	}

	public TextBuffer2( FileEntry file )
		throws IOException
	{
		// Initial capacity is the file size in chars, cast to int.
		super( (int) file.getLength() );

		// The chunk is at most 8192 chars but never larger than the file. An empty file gives a
		// zero-length buffer, so read() returns 0 and the loop ends with empty text.
		char[] buf = new char[Math.min( 8192, (int) file.getLength() )];
		try( Reader in = file.openReader() ) {
			// Stops on 0 or on -1 at end of stream. Content beyond the reported size is still
			// read, in more chunks.
			for( int len; (len = in.read( buf )) > 0; )
				insertChars( buf, 0, len );
		}

		// Set only after the whole file was read. If reading throws, construction fails.
		source = file;
	}

	public void writeTo( FileEntry file )
		throws IOException
	{
		try( Writer out = file.openWriter() ) {
			out.write( getChars(), 0, getLength() );
		}
	}

	// TextBuffer interface //////////////////////////////////////////////////

	@Override
	public void clear() {
		// nothing here
	}

	@Override
	public String getName() {
		return (source != null) ? source.getName() : null;
	}

	/**
	 * Returns the line separator. It is detected once from the content, then cached until
	 * setLineSeparator() replaces it. If none is detected, the system separator is used, or "\n".
	 */
	@Override
	public String getSource() {
		// use line separator if already set
		if( lineSeparator == null ) {
			// detect line separator from content
			lineSeparator = TextEditUtils.detectLineSeparator( this, null );

			// if no line separator detected,
			// then use line separator of the system
			if( lineSeparator == null )
				lineSeparator = System.getProperty( "line.separator", "\n" );
		}
		return lineSeparator;
	}

	/**
	 * Sets the line separator returned by {@link #getSource()}.
	 */
	public void setLineSeparator( String lineSeparator ) {
		this.lineSeparator = lineSeparator;
	}

	/**
	 * There is no locking here, so there is no pending write to wait for.
	 */
	@Override
	public void runAfterWrite( Runnable runnable ) {
		// run immediately
		runnable.run();
	}

	/**
	 * Listeners are ignored; no text events are delivered.
	 */
	@Override
	public void addTextListener( TextBufferListener listener ) {
		// nothing here
	}

	@Override
	public void removeTextListener( TextBufferListener listener ) {
		// nothing here
	}

	/**
	 * All four lock methods are no-ops, so this buffer has no locking of its own.
	 */
	@Override
	public void readLock() {
		// nothing here
	}

	@Override
	public void readUnlock() {
		// nothing here
	}

	@Override
	public void writeLock() {
		// nothing here
	}

	@Override
	public void writeUnlock() {
		// nothing here
	}
}
