package com.garvodor.runtime;

/**
 * Lookup helper class for locating functions.
 */
public abstract class Lookup<T, L>
{
	/**
	 * Looks up a function of the given type and returns an instance of the
	 * class.
	 * @param  functionType The type to lookup.
	 * @return A class that implements the given type or null if none is found.
	 *         Never throws any exceptions, returns null instead.
	 */
	public T lookup( Class<? extends L> functionType ) {
		try {
			return lookupEx( functionType );
		} catch( Exception e ) {
			RuntimeLog.log( e );
			return null;
		}
	}

	/**
	 * Like lookup, but any failure, including checked reflection exceptions, reaches the caller
	 * unchanged instead of being logged.
	 */
	public T lookupEx( Class<? extends L> functionType ) {
		try {
			@SuppressWarnings( "unchecked" )
			Class<? extends T> cls = this.lookupClass( functionType );
			// Needs a no-argument constructor. A null class gives null instead of an instance.
			return cls != null ? cls.getDeclaredConstructor().newInstance() : null;
		} catch( Throwable t ) {
			throw sneakyThrow( t );
		}
	}

	/**
	 * Looks up a function of the given type and returns the class.
	 * @param functionType The type to lookup.
	 */
	public Class<? extends T> lookupClass( Class<? extends L> functionType ) {
		// Finds nothing by default, so lookup and lookupEx return null unless a subclass overrides
		// this.
		return null;
	}

	/**
	 * Rethrows the given throwable without declaring checked exceptions.
	 */
	@SuppressWarnings( "unchecked" )
	private static <E extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws E {
		// E is erased, so t is thrown as it is. The return type exists only so callers can write
		// throw.
		throw (E) t;
	}
}
