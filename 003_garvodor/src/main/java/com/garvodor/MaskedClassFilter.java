/*
 * Accepts any class whose modifiers carry 0x200. Otherwise a class must carry all of the wrapped
 * filter's include flags and pass that filter's own accepts check.
 */
package com.garvodor;

/**
 * Wraps a filter so that interfaces are accepted as well.
 */
class MaskedClassFilter
	extends ClassFilter
{
	private final ClassFilter delegate;

	MaskedClassFilter( ClassFilter delegate ) {
		// The include flags are passed as 0 here; the wrapped filter's flags are checked in
		// accepts instead.
		super( 0, delegate.excludeFlags, delegate.superClassName,
			delegate.interfaceName, delegate.description );
		this.delegate = delegate;
	}

	@Override
	public boolean accepts( int modifiers, String className, int index ) {
		if( (modifiers & 0x200) != 0 )
			return true;
		// Requires every include bit, not just one.
		if( (modifiers & delegate.includeFlags) != delegate.includeFlags )
			return false;

		return delegate.accepts( modifiers, className, index );
	}
}
