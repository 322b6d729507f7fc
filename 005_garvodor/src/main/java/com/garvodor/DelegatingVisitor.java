package com.garvodor;

/**
 * A visitor that forwards all calls to an optional delegate visitor
 * and which can be subclassed to modify parts of the visiting process.
 */
public abstract class DelegatingVisitor {
	protected final int api;
	/**
	 * Not final, so a subclass may set or replace the delegate after construction.
	 */
	protected DelegatingVisitor delegate;

	public DelegatingVisitor( int api ) {
		this( api, null );
	}

	public DelegatingVisitor( int api, DelegatingVisitor delegate ) {
		// only API versions 262144 and 327680 are supported
		if( api != 262144 && api != 327680 )
			throw new IllegalArgumentException();

		this.api = api;
		this.delegate = delegate;
	}

	/**
	 * Without a delegate the annotation is not visited and null is returned.
	 */
	public AnnotationVisitor visitAnnotation( String desc, final boolean visible ) {
		return (delegate != null)
			? delegate.visitAnnotation( desc, visible )
			: null;
	}

	/**
	 * Only the 327680 API supports type annotations; with 262144 this always throws.
	 */
	public AnnotationVisitor visitTypeAnnotation( final int typeRef, final TypePath typePath, String desc, final boolean visible ) {
		if( api < 327680 )
			throw new RuntimeException();
		return (delegate != null)
			? delegate.visitTypeAnnotation( typeRef, typePath, desc, visible )
			: null;
	}

	public void visitAttribute( final Attribute attr ) {
		if( delegate != null )
			delegate.visitAttribute( attr );
	}

	public void visitEnd() {
		if( delegate != null )
			delegate.visitEnd();
	}
}
