/*
 * Holds form items together with a name and two timestamps, and writes them to and reads them from
 * an object stream. The stream constructor and writeTo share one order: marker byte, version 1,
 * item count, items, name, created time, saved time.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * A serializable snapshot of form elements.
 */
public class FormDataSnapshot
{
	/** The stream marker for a form-data snapshot. */
	private static final byte FORMAT_MARKER = (byte) 0x81;

	/**
	 * Elements are written and read in array order by FormItem and FormDataLoader.
	 */
	FormItem[] items;
	final String name;
	long createdTime;
	long savedTime;

	FormDataSnapshot(FormItem[] items, String name, long createdTime, long savedTime) {
		this.items = items;
		this.name = name;
		this.createdTime = createdTime;
		this.savedTime = savedTime;
	}

	public String getName() {
		return name;
	}

	public FormItem[] getItems() {
		return items;
	}

	FormDataSnapshot( ObjectInputStream in, FormDataLoader reader )
		throws IOException, ClassNotFoundException
	{
		// A wrong marker, or a version other than 1, stops reading with a StreamCorruptedException
		// before any item is read.
		if( in.readByte() != FORMAT_MARKER )
			throw new StreamCorruptedException();
		if( in.readByte() != 1 )
			throw new StreamCorruptedException();

		// The count sizes the array up front; a negative count fails with a
		// NegativeArraySizeException.
		items = new FormItem[in.readInt()];
		for( int i = 0; i < items.length; i++ )
			items[i] = reader.readFrom( in );

		name = (String) in.readObject();
		createdTime = in.readLong();
		savedTime = in.readLong();
	}

	void writeTo( ObjectOutputStream out )
		throws IOException
	{
		out.writeByte( FORMAT_MARKER );
		out.writeByte( 1 );

		out.writeInt( items.length );
		for( FormItem item : items )
			item.writeData( out );

		out.writeObject( this.name );
		out.writeLong( this.createdTime );
		out.writeLong( this.savedTime );
	}
}
