package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.security.MessageDigest;

import org.junit.jupiter.api.Test;

/**
 * The licence gate 002 {@link DesignerRuntime} refuses on every query, and no status panel marks
 * the refusal as handled; the digest it verifies licences with is SHA-1.
 */
class DesignerRuntimeTest
{
	@Test
	void gateRefuses() {
		assertThrows( FormLoadException.class, DesignerRuntime::isValid );

		String[] message = { null };
		boolean[] fatal = { false };
		assertFalse( DesignerRuntime.validate( message, fatal ) );
		assertFalse( fatal[0] );
		assertFalse( DesignerRuntime.isWithinLimit( message ) );

		DesignerRuntime.createPanelFor( true, "status", true );
		assertFalse( DesignerRuntime.isWithinLimit( message ) );
		assertFalse( DesignerRuntime.isLicensed() );
		assertFalse( DesignerRuntime.isDesignLoaded() );
		assertNull( DesignerRuntime.getName() );
	}

	@Test
	void sha1() throws Exception {
		for( int len = 0; len < 140; len++ ) {
			byte[] data = new byte[len];
			for( int i = 0; i < len; i++ )
				data[i] = (byte) (i * 31 + len);
			SHA1Digest sha = new SHA1Digest();
			sha.writeBytes( data, 0, len );
			byte[] hash = new byte[sha.getCount()];
			sha.fillBuffer( hash, 0 );
			assertArrayEquals( MessageDigest.getInstance( "SHA-1" ).digest( data ), hash, "length " + len );
		}
	}
}
