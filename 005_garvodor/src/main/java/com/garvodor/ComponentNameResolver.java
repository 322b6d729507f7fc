package com.garvodor;

public interface ComponentNameResolver
{
	public String getPrefix();

	public String resolve( String name );

	public String[] getReservedNames();
}
