/*
 * Verifies a signature over data fed in pieces. initialize resets the Sha1Hash and sets up the
 * PaddingCipher for verification with the given key. update adds bytes to the hash, and verify
 * finishes the hash and compares it with the digest recovered from the signature. The order of
 * calls is initialize, then update any number of times, then verify.
 */
package com.garvodor;

import java.util.Arrays;

/**
 * Checks signatures.
 * <p>
 * The data is digested and the digest is compared with the
 * SHA-1 DigestInfo contained in the decrypted signature.
 */
class SignatureChecker
{
	private final HashFunction digest;
	private final SignatureCipher signer;

	SignatureChecker() {
		digest = new Sha1Hash();
		signer = new PaddingCipher( new CipherEngine() );
	}

	void initialize( VerificationKey key ) {
		// initialize digest
		digest.reset();

		// initialize signer
		signer.init( false, key );
	}

	void update( byte[] buffer, int offset, int length ) {
		digest.update( buffer, offset, length );
	}

	/**
	 * Any exception from decrypting or from stripDigestInfo makes verify return false, so a
	 * malformed signature is reported only as a mismatch.
	 */
	boolean verify( byte[] sig, int offset, int sigLength ) {
		byte[] digestOut = new byte[digest.getHashSize()];
		digest.finish( digestOut, 0 );

		byte[] sigForDigest;
		try {
			sigForDigest = stripDigestInfo( signer.process( sig, offset, sigLength ) );
		} catch( Exception e ) {
			return false;
		}

		return Arrays.equals( digestOut, sigForDigest );
	}

	private static int[] sha1digestInfo = { 0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2B, 0x0E,
		0x03, 0x02, 0x1A, 0x05, 0x00, 0x04, 0x14 };

	/**
	 * The decrypted block must be exactly 35 bytes: the 15 fixed bytes of sha1digestInfo followed
	 * by a 20-byte digest. A wrong length or prefix throws, and verify turns that into false.
	 */
	private static byte[] stripDigestInfo( byte[] sig ) {
		if( sig.length != 35 )
			throw new IllegalArgumentException();

		for( int i = 0; i < sha1digestInfo.length; i++ )
			if( unsigned( sig[i] ) != sha1digestInfo[i] )
				throw new IllegalArgumentException();

		byte[] b = new byte[20];
		System.arraycopy( sig, 15, b, 0, b.length );
		return b;
	}

	/**
	 * Masks off the sign so each byte compares as 0 to 255 against the int table; for example,
	 * byte -48 becomes 208.
	 */
	private static int unsigned( byte b ) {
		return b & 0xff;
	}
}
