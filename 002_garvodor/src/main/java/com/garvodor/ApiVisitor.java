package com.garvodor;

/**
 * A visitor that forwards annotations, attributes and the end event
 * to an optional delegate visitor.
 */
public abstract class ApiVisitor
{
	protected final int api;
	/**
	 * The delegate may be null, in which case every visit method does nothing or returns null. The
	 * field is not final, so subclasses may replace it.
	 */
	protected ApiVisitor delegate;

	protected ApiVisitor( int api ) {
		this( api, null );
	}

	protected ApiVisitor( int api, ApiVisitor delegate ) {
		// Only the listed api values are accepted. Any other value fails here, before any field is
		// set.
		if( api != 589824 && api != 524288 && api != 458752 && api != 393216 && api != 327680 && api != 262144
			&& api != 17432576 )
			throw new IllegalArgumentException( "Unsupported api " + api );

		// experimental api version
		if( api == 17432576 )
			ApiChecker.checkExperimental( this );

		this.api = api;
		this.delegate = delegate;
	}

	public ApiVisitor getDelegate() {
		return delegate;
	}

	/**
	 * Visits an annotation.
	 *
	 * @param desc the class descriptor of the annotation class.
	 * @param visible true if the annotation is visible at runtime.
	 * @return a visitor to visit the annotation values, or null if there is
	 *         no delegate.
	 */
	public AnnotationHandler visitAnnotation( String desc, boolean visible ) {
		// Subclasses that override this and call super keep the delegate chain intact.
		if( delegate != null ) {
			return delegate.visitAnnotation( desc, visible );
		}
		// A null result tells the caller not to visit the annotation values.
		return null;
	}

	/**
	 * Visits an annotation on a type.
	 *
	 * @param typeRef a reference to the annotated type.
	 * @param typePath the path to the annotated type argument, wildcard bound,
	 *            array element type, or static inner type within 'typeRef'.
	 * @param desc the class descriptor of the annotation class.
	 * @param visible true if the annotation is visible at runtime.
	 * @return a visitor to visit the annotation values, or null if there is
	 *         no delegate.
	 */
	public AnnotationHandler visitTypeAnnotation( int typeRef, TypePathInfo typePath, String desc, boolean visible ) {
		if( delegate != null ) {
			return delegate.visitTypeAnnotation( typeRef, typePath, desc, visible );
		}
		return null;
	}

	/**
	 * Visits a non standard attribute.
	 *
	 * @param attr an attribute.
	 */
	public void visitAttribute( AttributeInfo attr ) {
		if( delegate != null ) {
			delegate.visitAttribute( attr );
		}
	}

	/**
	 * Visits the end.
	 */
	public void visitEnd() {
		if( delegate != null ) {
			delegate.visitEnd();
		}
	}
}
