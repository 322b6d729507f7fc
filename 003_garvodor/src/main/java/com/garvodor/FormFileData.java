/*
 * Holds the form items loaded from one file, together with the file's name and its creation and
 * modification times, and reads and writes them on object streams. The stream form is a marker
 * byte, a format byte of 1, the item count, each item, the name and then the two times, and the
 * reading constructor expects exactly this order.
 */
package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class FormFileData
{
	private static final byte STREAM_MARKER = (byte) 0x81;
	FormItem[] items;
	final String name;
	long createdTime;
	long modifiedTime;

	FormFileData( FormItem[] items,
				  String name,
				  long createdTime,
				  long modifiedTime )
	{
		this.items = items;
		this.name = name;
		this.createdTime = createdTime;
		this.modifiedTime = modifiedTime;
	}

	public String getName() {
		return name;
	}

	public FormItem[] getItems() {
		return items;
	}

	FormFileData( ObjectInputStream in, FormDataLoader loader )
		throws IOException, ClassNotFoundException
	{
		// A wrong marker or format byte stops reading with StreamCorruptedException.
		if( in.readByte() != STREAM_MARKER )
			throw new StreamCorruptedException();
		if( in.readByte() != 1 )
			throw new StreamCorruptedException();

		items = new FormItem[in.readInt()];
		for( int i = 0; i < items.length; i++ )
			items[i] = loader.readFrom( in );
		name = (String) in.readObject();
		createdTime = in.readLong();
		modifiedTime = in.readLong();
	}

	final void writeTo( ObjectOutputStream out )
		throws IOException
	{
		out.writeByte( STREAM_MARKER );
		out.writeByte( 1 );

		out.writeInt( items.length );
		for( FormItem element : items )
			element.writeData( out );
		out.writeObject( name );
		out.writeLong( createdTime );
		out.writeLong( modifiedTime );
	}
}
