package com.garvodor;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Read and verify a license from byte array (e.g. loaded from resource).
 */
public final class LicenseVerifier {
	public static final long TIME_UNIT = 3;

	private final BundleHeader header;
	private final boolean expired;
	private final boolean trial;
	private final int checksum;

	/**
	 * Reads and verifies license from content stored in byte array.
	 *
	 * @param content full license data
	 * @param publicKeys public keys
	 * @throws FormLoadException if signature verification failed
	 */
	public LicenseVerifier( byte[] content, byte[][] publicKeys )
			throws FormLoadException {
		// decode base64 encoded public keys
		byte[][] pubKeys = new byte[publicKeys.length][];
		for( int i = 0; i < publicKeys.length; i++ ) {
			if( publicKeys[i].length > 1 )
				pubKeys[i] = Base64Codec.decode( publicKeys[i] );
			else
				pubKeys[i] = new byte[] { publicKeys[i][0] }; // index of other key
		}

		// verify signature
		int res = LicenseVerifier.verifySignatures( content, pubKeys );
		expired = (res == 3);
		trial = (res == 2);

		// get fields from content
		try {
			header = new BundleHeader( content );
		} catch( Exception ex ) {
			throw new FormLoadException( 256, 1 );
		}

		// create checksum for content
		CRC32 crc = new CRC32();
		boolean containsDashes = containsDashes( content );
		for( byte b : content ) {
			if( b != '\n' && b != '\r' &&
				(containsDashes || (b >= 32 && b <= 126)) ) // 95 printable ASCII characters
				crc.update( b );
		}
		checksum = (int) crc.getValue();
	}

	/**
	 * Returns the bundle header.
	 * Never {@code null}.
	 */
	public BundleHeader getHeader() {
		return header;
	}

	/**
	 * After verification was successful, returns whether the license is expired.
	 *
	 * @return whether license is expired
	 */
	public boolean isExpired() {
		return expired;
	}

	/**
	 * After verification was successful, returns whether the license is a trial.
	 *
	 * @return whether license is a trial
	 */
	public boolean isTrial() {
		return trial;
	}

	/**
	 * Returns checksum about license content (without line breaks).
	 *
	 * @return checksum
	 */
	public int getChecksum() {
		return checksum;
	}

	/**
	 * Returns a description of a license with the given name/version.
	 *
	 * @param header bundle header
	 * @return description of product and version of license
	 */
	public static String describeHeader( BundleHeader header ) {
		String name = (header != null) ? header.getName() : null;
		String version = (header != null) ? header.getVersion() : null;

		if( version == null )
			version = name;

		if( version != null ) {
			return StringPool.get( version.equals( name ) ? 270 : 271, version, name );
		} else
			return StringPool.get( 269 );
	}

	/**
	 * Whether the license matches user and version and is not expired.
	 *
	 * @param user form project provider/owner
	 * @param version form designer version
	 * @param time time to check against the expiration date
	 * @param dev passed to the messages
	 * @param reason returns the message
	 * @return days until expiration (1 = expiring today, 2 = expiring tomorrow, ...);
	 *         0 = no expiration date;
	 *         -1 on error (e.g. wrong user/version) or expired
	 */
	public int checkLicense( String user, Version3 version, long time, boolean dev, String[] reason ) {
		if( header == null ) {
			reason[0] = StringPool.get( 256 );
			return -1;
		}

		// check user
		String availability = header.getPackageName();
		if( !matchesUser( user, version, availability ) ) {
			reason[0] = StringPool.get( 263, availability,
				user + "" + version.toShortString() );
			return -1;
		}

		long expirationTime = header.getTimestamp();
		if( expirationTime == 0 )
			// no expiration date
			return 0;

		expirationTime = DateFileUtils.startOfDay( expirationTime );

		// check time
		long date = DateFileUtils.startOfDay( time );
		long today = DateFileUtils.startOfToday();
		if( today > expirationTime || // already expired
			date > expirationTime ||
			today < date ) {
			reason[0] = StringPool.get( 257,
				DateFileUtils.formatDate( expirationTime ),
				DateFileUtils.formatDate( today ),
				dev ? 1 : 0, expired ? 1 : 0 );
			if( expired && !dev )
				reason[0] += StringPool.get( 259 );
			return -1;
		}

		int daysLeft = (int) (DateFileUtils.daysSinceEpoch( expirationTime ) -
			DateFileUtils.daysSinceEpoch( today ));
		reason[0] = StringPool.get( 258, daysLeft, dev ? 1 : 0, expired ? 1 : 0 );
		if( expired )
			reason[0] += StringPool.get( 259 );

		return daysLeft + 1;
	}

	public static int checkValidity( long expirationTime, long time, String[] reason ) {
		if( expirationTime < 0 ) {
			reason[0] = StringPool.get( 256 );
			return -1;
		}

		if( expirationTime == 0 )
			return 0;

		expirationTime = DateFileUtils.startOfDay( expirationTime );
		long date = DateFileUtils.startOfDay( time );
		long today = DateFileUtils.startOfToday();
		if( today > expirationTime || // already expired
			date > expirationTime ||
			today < date ) {
			reason[0] = StringPool.get( 257,
				DateFileUtils.formatDate( expirationTime ),
				DateFileUtils.formatDate( today ),
				0, 1 );
			return -1;
		}

		int daysLeft = (int) (DateFileUtils.daysSinceEpoch( expirationTime ) -
			DateFileUtils.daysSinceEpoch( today ));
		reason[0] = StringPool.get( 258, daysLeft, 0, 1 );

		return daysLeft + 1;
	}

	private boolean matchesUser( String user, Version3 version, String availability ) {
		if( availability == null )
			return true; // any user is fine

		if( !availability.startsWith( user + ' ' ) )
			return false; // user not allowed
		String availVerStr = availability.substring( user.length() + 1 ).trim();
		availVerStr = DateFileUtils.firstWord( availVerStr );
		if( !Version3.isValid( availVerStr ) )
			return false; // user not allowed

		return version.compareParts( new Version3( availVerStr ) ) >= 0;
	}

	public int checkMaintenance( LicenseRequest licReq, boolean dev, String[] reason ) {
		if( header == null ) {
			reason[0] = StringPool.get( 256 );
			return -1;
		}

		long expirationTime = header.getSize();
		if( expirationTime == 0 )
			// maintenance valid forever
			return 0;

		long time = licReq.getBuildTime();
		if( time <= expirationTime )
			// build is before expiration
			return 0;

		reason[0] = StringPool.get( 260,
			licReq.getProductName(), licReq.getProductVersion(),
			DateFileUtils.formatDate( expirationTime ),
			DateFileUtils.formatDate( time ),
			dev ? 1 : 0 );
		return 1;
	}

	public boolean checkAccess( LicenseRequest licReq, String[] reason ) {
		if( licReq.getLicenseKey() == null )
			return false; // no license

		if( licReq.isDisabled() )
			return false; // disable flag set

		long expirationTime = licReq.getExpiry();
		long today = DateFileUtils.startOfToday();

		if( expirationTime != 0 && today > expirationTime )
			return false; // expired

		reason[0] = StringPool.get( (expirationTime != 0) ? 261 : 262 );
		return true;
	}

	/**
	 * Verifies signature.
	 *
	 * @param content full license file
	 * @param publicKeys list of public keys; single byte entries hold the index of the following key
	 * @return the index stored before the matching key, or 0
	 * @throws FormLoadException on verification error
	 */
	private static int verifySignatures( byte[] content, byte[][] publicKeys )
			throws FormLoadException {
		FormLoadException lastFle = null;

		// split content
		byte[] unsignedContent;
		byte[] content2;
		try {
			byte[][] split = splitArmored( content );
			unsignedContent = split[0];
			content2 = split[1];
		} catch( Exception ex ) {
			throw new FormLoadException( 256, 7 );
		}

		// find valid public key
		for( int i = 0; i < publicKeys.length; i++ ) {
			if( publicKeys[i].length == 1 )
				continue; // skip other-key index entry of array

			try {
				// decode public key and trailing signed hash
				byte[][] keyBytes = readTwoFields( publicKeys[i] );
				byte[] key = keyBytes[0];
				byte[] signedHash = keyBytes[1];

				// "q" keys require the marker, "p" keys require its absence
				if( (isSecondaryKey( key ) && !hasMarker( content2 )) ||
					(isPrimaryKey( key ) && !isNotMarker( content2 )) )
					continue;

				// compare SHA hash of public key
				verifyHash( key, signedHash );

				// parse key
				Marker3 marker = parseKey( key );

				// verify signature / MAC
				if( marker instanceof ControlAwareAction )
					verifyWithSignature( unsignedContent, content2, marker );
				else
					verifyWithMac( unsignedContent, content2, marker );

				// if used key is not the first in list, then return the stored key index
				return (i > 0 && publicKeys[i - 1].length == 1) ? publicKeys[i - 1][0] : 0;
			} catch( Exception ex ) {
				if( lastFle == null && ex instanceof FormLoadException )
					lastFle = (FormLoadException) ex;
			}
		}

		throw (lastFle != null) ? lastFle : new FormLoadException( 256, 2 );
	}

	private static void verifyHash( byte[] pubKey, byte[] signedHash )
			throws FormLoadException {
		SHA1Digest sha = new SHA1Digest();
		sha.writeBytes( pubKey, 0, pubKey.length );
		byte[] hash = new byte[sha.getCount()];
		sha.fillBuffer( hash, 0 );

		if( !Arrays.equals( signedHash, hash ) )
			throw new FormLoadException( 256, 3 );
	}

	private static Marker3 parseKey( byte[] key ) {
		if( isPrimaryKey( key ) ) {
			byte[][] keyParts = readFourFields( key );
			return new ControlAwareAction(
				new BigInteger( keyParts[0] ),
				new TripleKey(
					new BigInteger( keyParts[1] ),
					new BigInteger( keyParts[2] ),
					new BigInteger( keyParts[3] ) ));
		}
		else if( isSecondaryKey( key ) ) {
			byte[][] keyParts = readKeyParts( key );
			return new ComponentEditorPair( false,
				new BigInteger( keyParts[0] ),
				new BigInteger( keyParts[1] ));
		}
		else
			throw new IllegalArgumentException();
	}

	private static boolean isPrimaryKey( byte[] key ) {
		return key[0] == 'p';
	}

	private static boolean isSecondaryKey( byte[] key ) {
		return key[0] == 'q';
	}

	private static byte[][] readTwoFields( byte[] key ) {
		int[] o = { 1 }; // one byte header
		byte[] publicKey = readXorField( key, o, (byte) 'C' );
		byte[] keyHash = readXorField( key, o, (byte) '8' );
		return new byte[][] { publicKey, keyHash };
	}

	private static byte[][] readFourFields( byte[] keyBytes ) {
		int[] o = { 1 }; // one byte header ("p")
		byte[] pBytes = readXorField( keyBytes, o, (byte) 0x12 );
		byte[] nBytes = readXorField( keyBytes, o, (byte) 0x34 );
		byte[] qBytes = readXorField( keyBytes, o, (byte) 0x56 );
		byte[] gBytes = readXorField( keyBytes, o, (byte) 0x78 );
		return new byte[][] { pBytes, nBytes, qBytes, gBytes };
	}

	private static byte[][] readKeyParts( byte[] keyBytes ) {
		int[] o = { 1 }; // one byte header ("q")
		byte[] qBytes = readXorField( keyBytes, o, (byte) 0x12 );
		byte[] nBytes = readXorField( keyBytes, o, (byte) 0x34 );
		return new byte[][] { qBytes, nBytes };
	}

	private static byte[] readXorField( byte[] keyBytes, int[] o, byte mask ) {
		byte[] f = new byte[readLength( keyBytes, o )];
		int j = o[0];
		for( int i = 0; i < f.length; i++ )
			f[i] = (byte) (keyBytes[j++] ^ mask);
		o[0] = j;
		return f;
	}

	private static int readLength( byte[] keyBytes, int[] o ) {
		return ((keyBytes[o[0]++] & 0xff) << 8) +
			   ((keyBytes[o[0]++] & 0xff) << 0);
	}

	private static void verifyWithSignature( byte[] unsignedContent, byte[] content2, Marker3 marker )
			throws FormLoadException {
		SHA1Digest sha = new SHA1Digest();
		sha.writeBytes( unsignedContent, 0, unsignedContent.length );
		byte[] hash = new byte[sha.getCount()];
		sha.fillBuffer( hash, 0 );

		BigInteger[] sig = parseKeyParts( content2 );

		ModularCipher dsa = new ModularCipher();
		dsa.init( false, marker );
		if( !dsa.verify( hash, sig[0], sig[1] ) )
			throw new FormLoadException( 256, 4 );
	}

	private static void verifyWithMac( byte[] unsignedContent, byte[] content2, Marker3 marker )
			throws FormLoadException {
		MacVerifier mac = new MacVerifier();
		mac.init( marker );
		mac.writeBytes( unsignedContent, 0, unsignedContent.length );
		if( !mac.verify( content2, 4, content2.length - 4 ) )
			throw new FormLoadException( 256, 5 );
	}

	private static boolean isNotMarker( byte[] content2 ) {
		return !hasMarker( content2 );
	}

	private static boolean hasMarker( byte[] content2 ) {
		return  (content2[0] == 'm') &&
				(content2[1] == 'Z') &&
				(content2[2] == '#') &&
				(content2[3] == '_');
	}

	private static byte[][] splitArmored( byte[] content ) {
		byte[] unsignedContent = new byte[content.length];

		int o = 0;
		int infoLen = -1;
		boolean containsDashes = containsDashes( content );

		// get unsignedContent (all header lines without line breaks)
		// and the position after the dash line
		for( int i = 0; i < content.length; i++ ) {
			byte b = content[i];

			if( b == '-' ) {
				if( isDashLine( content, i ) ) {
					infoLen = i + 5; // '-----'
					break;
				}
				else if( isEndLine( content, i ) ) {
					infoLen = i + 6; // '------'
					break;
				}
			}

			if( b != '\n' && b != '\r' &&
				(containsDashes || (b >= 32 && b <= 126)) ) // 95 printable ASCII characters
				unsignedContent[o++] = b;
		}

		// create unsignedContent array with correct length
		byte[] unsignedContent2 = new byte[o];
		System.arraycopy( unsignedContent, 0, unsignedContent2, 0, o );

		// skip line breaks before the signature
		while( content[infoLen] == '\r' || content[infoLen] == '\n' )
			infoLen++;

		byte[] content2;
		if( containsDashes ) {
			// hex encoded Base64 signature
			byte[] hexContent2 = decodeHex( content, infoLen, content.length - infoLen );
			content2 = Base64Codec.decode( hexContent2 );
		} else {
			// Base64 signature
			byte[] base64Encoded = stripWhitespace( content, infoLen, content.length - infoLen );
			content2 = Base64Codec.decode( base64Encoded );
		}

		return new byte[][] { unsignedContent2, content2 };
	}

	private static boolean isDashLine( byte[] content, int i ) {
		return i > 0 &&
			(content[i-1] == '\n' || content[i-1] == '\r') &&
			content[i+0] == '-' &&
			content[i+1] == '-' &&
			content[i+2] == '-' &&
			content[i+3] == '-' &&
			content[i+4] == '-' &&
			(content[i+5] == '\n' || content[i+5] == '\r');
	}

	private static boolean isEndLine( byte[] content, int i ) {
		return i > 0 &&
			(content[i-1] == '\n' || content[i-1] == '\r') &&
			content[i+0] == '-' &&
			content[i+1] == '-' &&
			content[i+2] == '-' &&
			content[i+3] == '-' &&
			content[i+4] == '-' &&
			content[i+5] == '-' &&
			(content[i+6] == '\n' || content[i+6] == '\r');
	}

	private static boolean isTagAt( byte[] content, int i ) {
		return content[i+0] == '-' &&
			content[i+1] == 'l' &&
			content[i+2] == 'd' &&
			content[i+3] == 'f' &&
			content[i+4] == 'j' &&
			content[i+5] == 'm' &&
			content[i+6] == 'f' &&
			content[i+7] == 'y' &&
			content[i+8] == 'k' &&
			content[i+9] == 't';
	}

	/**
	 * Checks whether the content contains a dash line.
	 */
	public static boolean containsDashes( byte[] content ) {
		try {
			for( int i = 0; i < content.length; i++ )
				if( content[i] == '-' && isDashLine( content, i ) )
					return true;
			return false;
		} catch( ArrayIndexOutOfBoundsException ex ) {
			return false;
		}
	}

	private static final char[] ALPHABET = {};

	private static byte[] decodeHex( byte[] hexContent, int hexStart, int hexLen ) {
		// init decode table
		byte[] IGNORES = new byte[128];
		Arrays.fill( IGNORES, (byte)-1 );

		for( int i = 0; i < ALPHABET.length; i++ )
			IGNORES[ALPHABET[i]] = (byte) i;

		// decode
		byte[] buf = new byte[hexLen >> 1];
		int o = 0;
		boolean first = true;
		int c = 0;
		for( int i = hexStart, end = hexStart + hexLen; i < end; i++ ) {
			byte b = hexContent[i];

			// ignore line breaks
			if( b == '\n' || b == '\r' )
				continue;

			if( first ) {
				c = IGNORES[b] << 4;
				first = false;
			} else {
				c += IGNORES[b];
				buf[o++] = (byte) c;
				first = true;
			}
		}
		byte[] decoded = new byte[o];
		for( int i = 0; i < decoded.length; i++ )
			decoded[i] = buf[i];

		return decoded;
	}

	private static byte[] stripWhitespace( byte[] content, int start, int len ) {
		byte[] tmp = new byte[content.length - start];
		int o = 0;

		for( int i = start, end = start + len; i < end; i++ ) {
			byte b = content[i];

			// ignore line breaks
			if( b == '\n' || b == '\r' ) {
				continue;
			}

			// end at tag
			if( b == '-' && isTagAt( content, i ) )
				break;

			tmp[o++] = b;
		}

		byte[] content2 = new byte[o];
		for( int i = 0; i < content2.length; i++ )
			content2[i] = tmp[i];

		return content2;
	}

	private static BigInteger[] parseKeyParts( byte[] content2 ) {
		int o = 0;

		// skip three header bytes
		o++;
		o++;
		o++;

		// first part (length in one byte)
		byte[] qbytes = new byte[content2[o++]];
		for( int i = 0; i < qbytes.length; i++ )
			qbytes[i] = content2[o++];

		o++; // skip separator

		// second part (length in one byte)
		byte[] nbytes = new byte[content2[o++]];
		for( int i = 0; i < nbytes.length; i++ )
			nbytes[i] = content2[o++];

		BigInteger q = new BigInteger( qbytes );
		BigInteger n = new BigInteger( nbytes );
		return new BigInteger[] { q, n };
	}

	public static byte[] wrapWithHeader( byte[] content ) {
		byte[] osNameBytes = DateFileUtils.systemPropertyBytes();

		byte[] newContent = new byte[1 + 1 + osNameBytes.length + content.length];
		int o = 0;
		newContent[o++] = 1; //version
		newContent[o++] = (byte) osNameBytes.length;
		for( byte b : osNameBytes )
			newContent[o++] = b;
		for( byte b : content )
			newContent[o++] = b;

		return newContent;
	}

	public static byte[] unwrapWithHeader( byte[] content ) {
		if( content == null )
			return null;

		byte[] osNameBytes = DateFileUtils.systemPropertyBytes();

		// check version and header bytes
		boolean correct;
		try {
			correct = content[0] == 1 &&
					osNameBytes.length == content[1];
			if( correct ) {
				for( int i = 0; i < osNameBytes.length; i++ ) {
					if( osNameBytes[i] != content[i + 2] ) {
						// fall back to case-insensitive comparison
						correct = new String( osNameBytes, StandardCharsets.UTF_8 ).equalsIgnoreCase(
							new String( content, 2, osNameBytes.length, StandardCharsets.UTF_8 ) );
						break;
					}
				}
			}
		} catch( Exception ex ) {
			correct = false;
		}

		if( !correct )
			return null;

		// remove header
		int headerLen = 1 + 1 + osNameBytes.length;
		byte[] newContent = new byte[content.length - headerLen];
		for( int i = 0; i < newContent.length; i++ ) {
			newContent[i] = content[i + headerLen];
		}
		return newContent;
	}

	public static String getTitle() {
		return StringPool.get( 266 );
	}

	public static String getSubtitle() {
		return StringPool.get( 272 );
	}

	public static String getVersionLabel() {
		return StringPool.get( 267 );
	}

	public static String getFooter() {
		return StringPool.get( 268 );
	}

	public static void checkExpirationDates( BundleHeader header, long[] expirationDates )
		throws FormLoadException
	{
		String className = header.getClassName();
		if( className == null )
			return;

		String encodedClassName = className;
		int space = className.indexOf( ' ' );
		if( space > 0 )
			encodedClassName = encodedClassName.substring( 0, space );

		char versionSeq = '\0';
		char first = encodedClassName.charAt( 0 );
		if( first >= 'A' && first <= 'Z' ) {
			// leading letter is a sequence letter
			versionSeq = first;
			encodedClassName = encodedClassName.substring( 1 );
		}

		long encodedTimestamp;
		try {
			encodedTimestamp = Long.parseLong( encodedClassName ) * TIME_UNIT;
		} catch( NumberFormatException ex ) {
			return;
		}

		if( versionSeq != '\0' )
			encodedTimestamp = encodeWithLetter( encodedTimestamp, versionSeq );

		// check whether any expiration date matches
		for( long date : expirationDates ) {
			int level = 0;
			if( date < 0 ) {
				level = (int) ((-date >> 49) & 0x3ff);
				date = (-date & 0x1ffffffffffffL) * TIME_UNIT;
			}

			if( encodedTimestamp == date &&
				!Boolean.parseBoolean( header.getValue( StringPool.get( 276 ) ) ) )
			{
				// check sequence level
				if( level <= 0 )
					throw new FormLoadException( 256, 6 );

				// check sequence number after '#' in name
				String licensePortalName = header.getName();
				if( licensePortalName != null && licensePortalName.indexOf( '#' ) >= 0 ) {
					try {
						int billingSeq = Integer.parseInt( licensePortalName.substring( licensePortalName.indexOf( '#' ) + 1 ) );
						if( billingSeq >= level )
							throw new FormLoadException( 256, 8 );
					} catch( NumberFormatException ex ) {
						// ignore
					}
				}
			}
		}
	}

	public static long encodeWithLetter( long days, char seq ) {
		assert days <= 0xfff_ffff_ffffL; // 44 bits
		assert seq >= 'A' && seq <= 'Z';
		return (seq - (long) 'A') << 44 | days;
	}

	public static long encodeWithLevel( long days, int seq ) {
		assert days <= 0x1_ffff_ffff_ffffL; // 49 bits
		assert seq <= 0x3ff; // 10 bits
		return -((((long)seq) << 49) | days);
	}
}
