/*
 * Maps values to labels through a flat array of alternating values and labels, searched linearly
 * in either direction. The first match wins, and no match throws IllegalArgumentException.
 */
package com.garvodor;

/**
 * Mapping for string label.
 *
 */
public class StringMapping<T>
	implements Mapping<T>
{
	private final Object[] pairs;

	public StringMapping( Object... pairs ) {
		assert pairs.length % 2 == 0;
		this.pairs = pairs;
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public String toLabel( T id ) {
		for( int i = 0; i < pairs.length; i += 2 ) {
			// The comparison calls id.equals, so a null id throws NullPointerException.
			if( id.equals( pairs[i] ) )
				return (String) pairs[i+1];
		}

		throw new IllegalArgumentException( id.toString() );
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public T fromLabel( String label ) {
		for( int i = 0; i < pairs.length; i += 2 ) {
			if( label.equals( pairs[i+1] ) )
				return (T) pairs[i];
		}

		throw new IllegalArgumentException( label );
	}
}
