/*
 * Leaves the tag list and value table to subclasses and answers the remaining ValueEditor queries
 * with fixed defaults: no extra values, not paintable, no text support and not nullable.
 */
package com.garvodor;

/**
 * Convenience base class for {@link ValueEditor} interface.
 */
public abstract class AbstractEditorSupport
	implements ValueEditor
{
	public abstract Object[] getTags();

	public abstract Object[][] getValueTable();

	public Object[][] getExtraValues()
	{
		return null;
	}

	public boolean isPaintable()
	{
		return false;
	}

	public boolean supportsText( String text )
	{
		return false;
	}

	public boolean isNullable()
	{
		return false;
	}
}
