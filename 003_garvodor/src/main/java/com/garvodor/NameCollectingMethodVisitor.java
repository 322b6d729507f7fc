/*
 * Adds a visited method's name to the owning NameCollectingVisitor's shared list, but only when
 * the exceptions argument is null.
 */
package com.garvodor;

class NameCollectingMethodVisitor
	extends MethodScanner
{
	final NameCollectingVisitor owner;

	NameCollectingMethodVisitor( NameCollectingVisitor owner, int api ) {
		super( api );
		this.owner = owner;
	}

	@Override
	public void visitMethod( String name, int access, String... exceptions ) {
		// collect only names without additional values
		if( exceptions == null )
			owner.names.add( name );
	}
}
