package com.garvodor;

import java.awt.Component;

/**
 * A key for use in a hash table. {@link #hashCode()} and {@link #equals(Object)}
 * both only use the component and sortKey members.
 */
public class ComponentKey
{
	public Component component;
	public Comparable sortKey;

	public ComponentKey( Component component, Comparable sortKey )
	{
		this.component = component;
		this.sortKey = sortKey;
	}

	@Override
	public int hashCode()
	{
		// equals compares sortKey with compareTo, so keys that compare as 0 need equal hashCodes
		// to meet in a hash table.
		int hash = component.hashCode();
		if( sortKey != null )
			hash &= sortKey.hashCode();
		return hash;
	}

	@SuppressWarnings( { "unchecked" } )
	@Override
	public boolean equals( Object obj )
	{
		// Any exception from compareTo, such as mismatched sortKey types or a null sortKey on the
		// other key, counts as not equal.
		try
		{
			if( obj instanceof ComponentKey )
			{
				ComponentKey key = (ComponentKey) obj;
				boolean equal = (component == key.component);
				if( sortKey == null )
				{
					equal = equal && (key.sortKey == null);
				}
				else
				{
					equal = equal && (sortKey.compareTo( key.sortKey ) == 0);
				}
				return equal;
			}
		}
		catch( Exception ex )
		{
			return false;
		}
		return false;
	}
}
