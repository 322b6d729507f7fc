/*
 * No-op FormChangeListener2 with action constants, which DesignerHooks2 uses when no hook supplies
 * a listener; resolveCode delegates to resolveCodeWith, which returns 0 here.
 */
package com.garvodor;

public class FormModelAdapter
	implements FormChangeListener2
{
	public static final int ACTION_ADD = 1;

	public static final int ACTION_REMOVE = 2;

	public static final int ACTION_UPDATE = 3;

	public int resolveCode( String name )
	{
		return resolveCodeWith( name, null );
	}

	public int resolveCodeWith( String name, String wildcard )
	{
		return 0;
	}

	public void clear()
	{
	}

	@Override
	public void onChange( FormChangeEvent event )
	{
	}

	@Override
	public void onChanges( FormChangeEvent[] events )
	{
	}
}
