package com.garvodor;

import java.math.BigInteger;

/**
 * Verifies a signature (r, s) of a hash in the modular (DSA) scheme with a public key
 * {@link ControlAwareAction}: y and the parameters p, q, g.
 */
public class ModularCipher
{
	private ControlAwareAction key;

	public void init( boolean forSigning, Marker3 key ) {
		if( forSigning || !(key instanceof ControlAwareAction) )
			throw new IllegalArgumentException( "Only verification with a public key." );
		this.key = (ControlAwareAction) key;
	}

	public boolean verify( byte[] hash, BigInteger r, BigInteger s ) {
		TripleKey params = key.getParams();
		BigInteger p = params.getFirst();
		BigInteger q = params.getSecond();
		BigInteger g = params.getThird();

		if( r.signum() <= 0 || r.compareTo( q ) >= 0 || s.signum() <= 0 || s.compareTo( q ) >= 0 )
			return false;

		// the leftmost bits of the hash, at most as many as q has
		BigInteger m = new BigInteger( 1, hash );
		if( hash.length * 8 > q.bitLength() )
			m = m.shiftRight( hash.length * 8 - q.bitLength() );

		BigInteger w = s.modInverse( q );
		BigInteger u1 = m.multiply( w ).mod( q );
		BigInteger u2 = r.multiply( w ).mod( q );
		BigInteger v = g.modPow( u1, p ).multiply( key.getControl().modPow( u2, p ) ).mod( p ).mod( q );
		return v.equals( r );
	}
}
