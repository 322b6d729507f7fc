package com.garvodor;

public interface ClassLookup
{
	LayoutInfo[] listItems( boolean sort );

	String getLabel();

	Class<?> mapClass( Class<?> cls );
}
