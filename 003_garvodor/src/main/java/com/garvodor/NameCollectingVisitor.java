/*
 * Hands each visited method to a NameCollectingMethodVisitor that adds to the names list supplied
 * by the caller.
 */
package com.garvodor;

import java.util.ArrayList;

final class NameCollectingVisitor
	extends ClassScanner
{
	final ArrayList names;

	NameCollectingVisitor( int api, ArrayList names ) {
		super( api );
		this.names = names;
	}

	@Override
	public MethodScanner visitMethod( String name, int access, String descriptor ) {
		return new NameCollectingMethodVisitor( this, 458752 );
	}
}
