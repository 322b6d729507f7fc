/*
 * Base for named form items that are written to object streams, where each stream form starts with
 * a marker byte and a version byte. Subclasses write this header with writeHeader and check it
 * through the stream constructor, which throws StreamCorruptedException if either byte differs.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public abstract class FormItem
{
	/**
	 * Returns the name of this item
	 */
	public abstract String getName();

	private static final byte STREAM_MARKER = 127;
	static final FormItem[] EMPTY = new FormItem[0];

	protected FormItem() {
	}

	protected FormItem( ObjectInputStream in, int version )
		throws IOException
	{
		if( in.readByte() != STREAM_MARKER )
			throw new StreamCorruptedException();
		if( in.readByte() != version )
			throw new StreamCorruptedException();
	}

	protected void writeHeader( ObjectOutputStream out, int version )
		throws IOException
	{
		out.writeByte( STREAM_MARKER );
		out.writeByte( version );
	}

	protected abstract void writeData( ObjectOutputStream out )
		throws IOException;
}
