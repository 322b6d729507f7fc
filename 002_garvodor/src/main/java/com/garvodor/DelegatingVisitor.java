package com.garvodor;

/**
 * A visitor that by default delegates all calls to another visitor, if any.
 */
public abstract class DelegatingVisitor
{
	/**
	 * The API version implemented by this visitor.
	 */
	protected final int apiVersion;

	/**
	 * The visitor to which this visitor delegates method calls. May be null.
	 */
	protected DelegatingVisitor delegate;

	/**
	 * Constructs a new {@link DelegatingVisitor} without delegate.
	 *
	 * @param api
	 *            the API version implemented by this visitor.
	 */
	protected DelegatingVisitor( int api )
	{
		this( api, null );
	}

	/**
	 * Constructs a new {@link DelegatingVisitor}.
	 *
	 * @param api
	 *            the API version implemented by this visitor.
	 * @param methodVisitor
	 *            the visitor to which this visitor delegates method calls. May be
	 *            {@literal null}.
	 */
	protected DelegatingVisitor( int api, DelegatingVisitor methodVisitor )
	{
		// Only these seven values are accepted. Any other api throws IllegalArgumentException
		// before any field is set.
		if( api != 589824 && api != 524288 && api != 458752 &&
			api != 393216 && api != 327680 && api != 262144 &&
			api != 17432576 )
		{
			throw new IllegalArgumentException( "Unsupported api " + api );
		}

		// experimental API version
		if( api == 17432576 )
			ApiChecker.checkExperimental( this );

		this.apiVersion = api;
		this.delegate = methodVisitor;
	}

	/**
	 * Returns the visitor to which this visitor delegates method calls.
	 * May be null.
	 *
	 * @return the visitor to which this visitor delegates method calls.
	 */
	public DelegatingVisitor getDelegate()
	{
		return delegate;
	}

	/**
	 * Visits an annotation.
	 *
	 * @param descriptor the class descriptor of the annotation class.
	 * @param visible <tt>true</tt> if the annotation is visible at runtime.
	 * @return a visitor to visit the annotation values, or <tt>null</tt>.
	 */
	public AnnotationHandler visitAnnotation(String descriptor, boolean visible)
	{
		if( delegate != null )
		{
			// Without a delegate, visitAnnotation returns null and the attribute and end callbacks
			// do nothing.
			return delegate.visitAnnotation( descriptor, visible );
		}
		return null;
	}

	/**
	 * Visits an annotation on a type.
	 *
	 * @param typeRef a reference to the annotated type.
	 * @param typePath the path to the annotated type. May be <tt>null</tt>.
	 * @param descriptor the class descriptor of the annotation class.
	 * @param visible <tt>true</tt> if the annotation is visible at runtime.
	 * @return a visitor to visit the annotation values, or <tt>null</tt>.
	 */
	public AnnotationHandler visitTypeAnnotation(int typeRef,
		CompactLayoutSpec typePath, String descriptor, boolean visible)
	{
		// Checked before delegation, so an api below 327680 throws even when there is no delegate.
		if( apiVersion < 327680 )
		{
			throw new UnsupportedOperationException( "This feature requires ASM5" );
		}
		if( delegate != null )
		{
			return delegate.visitTypeAnnotation(
				typeRef, typePath, descriptor, visible );
		}
		return null;
	}

	/**
	 * Visits a non standard attribute.
	 *
	 * @param attribute an attribute.
	 */
	public void visitAttribute(AttributeInfo attribute)
	{
		// The delegate is a mutable protected field, so subclasses can change the target after
		// construction.
		if( delegate != null )
		{
			delegate.visitAttribute( attribute );
		}
	}

	/**
	 * Visits the end. This is the last method to be called.
	 */
	public void visitEnd()
	{
		if( delegate != null )
		{
			delegate.visitEnd();
		}
	}
}
