/*
 * Wraps a filter so that interfaces always pass. Other classes must carry every access flag the
 * wrapped filter requires and then pass its own check, while this filter's own required flags are
 * zero.
 */
package com.garvodor;

class InterfaceAwareFilter extends ClassFilter2 {
	private final ClassFilter2 wrapped;

	InterfaceAwareFilter( ClassFilter2 wrapped ) {
		super( 0, wrapped.excludeFlags, wrapped.beanType, wrapped.instanceType,
			wrapped.description );
		this.wrapped = wrapped;
	}

	@Override
	public boolean isAccessible( int classFlags, String name )
	{
		// interface flag
		if( (classFlags & 0x200) != 0)
			return true;
		if( (classFlags & wrapped.accessFlags) != wrapped.accessFlags)
			return false;
		return wrapped.isAccessible( classFlags, name );
	}
}
