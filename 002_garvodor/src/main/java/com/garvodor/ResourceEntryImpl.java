package com.garvodor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A resource (not a class file) found on the class path: its resource name, e.g.
 * "com/example/icons/open.png". The entries of the resource index ({@link ResourcePaths}).
 */
class ResourceEntryImpl
	extends FormItem
{
	static final ResourceEntryImpl[] EMPTY_ARRAY = {};

	final String name;

	ResourceEntryImpl( String name ) {
		this.name = name;
	}

	ResourceEntryImpl( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		super( in, 1 );
		name = (String) in.readObject();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	protected void writeData( ObjectOutputStream out )
		throws IOException
	{
		writeHeader( out, 1 );
		out.writeObject( name );
	}
}
