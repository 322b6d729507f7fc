/*
 * Checks an RSA PKCS#1 v1.5 signature over data hashed with SHA-1. Call init with the key first,
 * then update with the data in any number of chunks, then verify once with the signature.
 * Verification finishes the digest of the data. It then recovers the encoded digest from the
 * signature, strips the fixed DER prefix and compares the two digests byte by byte.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Verifier for signature of PKCS#1 v1.5-signed data with RSA and SHA1
 */
class SignatureVerifier
{
	private final Digest digest = new DigestImpl();
	private final Signer signer = new PKCS1Signer( new RSAEngine() );

	/**
	 * Clears any data digested before and sets up the signer for verifying, not signing, which the
	 * first argument false selects.
	 */
	void init( KeyParameter key ) {
		digest.reset();

		signer.init( false, key );
	}

	void update( byte[] buf, int off, int len ) {
		digest.update( buf, off, len );
	}

	boolean verify( byte[] signature, int off, int len ) {
		// The data digest is finished before the signature is checked, so it is consumed even when
		// recovery fails.
		byte[] dg1 = new byte[digest.getDigestSize()];
		digest.doFinal( dg1, 0 );

		byte[] dg2;
		try {
			// A recovery failure, or an encoded digest of the wrong length or prefix, makes verify
			// return false instead of throwing.
			dg2 = extractDigest( signer.recover( signature, off, len ) );
		} catch( Exception ex ) {
			return false;
		}

		// Arrays.equals also fails when the lengths differ, for example if the digest size is not
		// 20.
		return Arrays.equals( dg1, dg2 );
	}

	private static byte[] extractDigest( byte[] encodedDigest ) {
		byte[] digestAlgID = new byte[]{
				0x30, 0x21,		//   SEQUENCE, length: 33
				0x30, 0x09,		//     SEQUENCE, length: 9
				0x06, 0x05,		//       OBJECT, length: 5
					0x2b, 0x0e, 0x03, 0x02, 0x1a,  // SHA-1
				0x05, 0x00, 		//       NULL, length: 0
				0x04, 0x14};	//     OCTETSTRING, length: 20, DIGEST follows

		// The recovered block must be exactly the prefix plus 20 digest bytes, and each prefix
		// byte must match.
		if( encodedDigest.length != digestAlgID.length + 20 )
			throw new IllegalArgumentException();

		for( int i = 0; i < digestAlgID.length; i++ )
			if( encodedDigest[i] != digestAlgID[i] )
				throw new IllegalArgumentException();

		byte[] digest = new byte[20];
		System.arraycopy( encodedDigest, digestAlgID.length, digest, 0, digest.length );
		return digest;
	}
}
