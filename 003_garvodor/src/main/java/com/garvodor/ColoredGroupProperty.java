package com.garvodor;

import java.awt.Color;
import java.util.Arrays;

/**
 * A colored group property, which does not have a value itself,
 * but a list of children.
 */
public class ColoredGroupProperty
	extends SimpleProperty
{
	private final Color color;
	private final BindingHandle[] children;

	/**
	 * Initializes the group property with unsorted children.
	 *
	 * @param name      Name of property used to identify it.
	 * @param displayName Display name of property.
	 * @param color     Color of the property.
	 * @param children  The children.
	 */
	public ColoredGroupProperty( String name,
								 String displayName,
								 Color color,
								 BindingHandle[] children )
	{
		this( name, displayName, color, children, false );
	}

	/**
	 * Initializes the group property with the given children.
	 *
	 * @param name      Name of property used to identify it.
	 * @param displayName Display name of property.
	 * @param color     Color of the property.
	 * @param children  The children.
	 * @param shouldSort Whether the children are sorted in place.
	 */
	public ColoredGroupProperty( String name,
								 String displayName,
								 Color color,
								 BindingHandle[] children,
								 boolean shouldSort )
	{
		super( name, displayName, null );

		setPreferred( true );

		// Sorting reorders the caller's own array, which is then stored as is.
		if( shouldSort )
			sortChildren( children );

		this.color = color;
		this.children = children;
	}

	public static void sortChildren( BindingHandle[] children ) {
		// Compares display names case-insensitively, so "alpha" sorts before "Beta". Arrays.sort
		// on objects is stable, so names equal ignoring case keep their order.
		Arrays.sort( children, ( left, right ) -> left.getDisplayName().compareToIgnoreCase( right.getDisplayName() ) );
	}

	@Override
	public Color getForeground() {
		return color;
	}

	@Override
	public Object getValue() {
		// A group has no value of its own; its content is the children. isComposite reports true
		// even for an empty array.
		return null;
	}

	@Override
	public void setValue( Object aValue ) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		return children;
	}

	@Override
	public boolean isComposite() {
		return true;
	}
}
