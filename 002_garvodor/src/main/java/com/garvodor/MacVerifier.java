/*
 * Checks an RSA signature with SHA-1 over bytes that are fed in pieces. init must run first,
 * because it creates the Signature that writeBytes updates and verify checks.
 */
package com.garvodor;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;

/**
 * Verifies an RSA signature (SHA-1, PKCS #1) over the written bytes with a public key
 * {@link ComponentEditorPair} (modulus, exponent).
 */
public class MacVerifier
{
	private Signature signature;

	public void init( Marker3 key ) {
		ComponentEditorPair rsaKey = (ComponentEditorPair) key;
		try {
			signature = Signature.getInstance( "SHA1withRSA" );
			signature.initVerify( KeyFactory.getInstance( "RSA" ).generatePublic(
				new RSAPublicKeySpec( rsaKey.getFirst(), rsaKey.getSecond() ) ) );
		} catch( GeneralSecurityException ex ) {
			// A key that the RSA key factory rejects is reported as an invalid argument.
			throw new IllegalArgumentException( ex );
		}
	}

	public void writeBytes( byte[] in, int off, int len ) {
		try {
			signature.update( in, off, len );
		} catch( GeneralSecurityException ex ) {
			throw new IllegalStateException( ex );
		}
	}

	/**
	 * A malformed signature gives false instead of an exception. After verify the Signature
	 * resets, so the next bytes start a new check.
	 */
	public boolean verify( byte[] sig, int off, int len ) {
		try {
			return signature.verify( sig, off, len );
		} catch( GeneralSecurityException ex ) {
			return false;
		}
	}
}
