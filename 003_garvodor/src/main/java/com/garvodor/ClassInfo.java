/*
 * Holds the name, superclass, interfaces and access flags of one class as a FormItem. Values come
 * either from a ClassFileScanner that has just parsed a class file, or from an object stream
 * written by writeData. The simple name is never stored; both constructors derive it from the
 * class name.
 */
package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Class name/access information.
 */
class ClassInfo
	extends FormItem
{
	static final ClassInfo[] NONE = {};

	final String className;
	final String simpleName;
	final String superName;
	final String[] interfaceNames;
	final int modifiers;

	int index;

	ClassInfo( InputStream in, ClassFileScanner scanner )
		throws IOException
	{
		// The scanner must read the stream first, because the getters below report the class it
		// most recently parsed.
		scanner.read( in );
		className = scanner.getClassName();
		superName = scanner.getSuperclassName();
		interfaceNames = scanner.getInterfaceNames();
		modifiers = scanner.getAccessFlags();
		simpleName = simpleNameOf( className );
	}

	/**
	 * Takes the text after the last '$', or after the last '.' if there is none: "a.b.Outer$Inner"
	 * gives "Inner", "a.b.C" gives "C", and a name without either is returned whole (idx -1).
	 */
	private static String simpleNameOf( String className ) {
		int idx = className.lastIndexOf( '$' );
		if( idx < 0 )
			idx = className.lastIndexOf( '.' );
		return className.substring( idx + 1 );
	}

	@Override
	public String getName() {
		return className;
	}

	ClassInfo( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		super( in, 1 );

		// These reads must stay in the order and under the header version 1 that writeData uses.
		className = (String) in.readObject();
		superName = (String) in.readObject();
		interfaceNames = (String[]) in.readObject();
		modifiers = in.readInt();
		simpleName = simpleNameOf( className );
	}

	@Override
	protected void writeData( ObjectOutputStream out )
		throws IOException
	{
		super.writeHeader( out, 1 );

		out.writeObject( className );
		out.writeObject( superName );
		out.writeObject( interfaceNames );
		out.writeInt( modifiers );
	}
}
