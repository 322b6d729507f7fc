/*
 * Reads a license string from the plugin descriptor through IdeaCompat and checks it by its
 * prefix, either as a signed license or as a timed one. Both paths validate the supplied
 * certificate against TrustedCertificates.CERTIFICATES by PKIX path building, then verify a
 * signature with that certificate's key. A verified signed license also fills the three static
 * data values, which checkLicense clears at the start of each call. All state is static and
 * unsynchronized.
 */
package com.garvodor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertPath;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Verifies signed and timed license strings/keys.
 */
class LicenseData
{
	// plugin property key that stores the license key/string
	static final String PROPERTY_KEY = ProductStrings.getString( 256 );

	// prefixes of license keys/strings
	private static final String SIGNED_PREFIX = ProductStrings.getString( 257 );
	private static final String TIMED_PREFIX = ProductStrings.getString( 258 );

	static final String AUXILIARY_STRING = ProductStrings.getString( 259 );

	// time constants
	private static final long MILLIS_PER_SECOND = 1000;
	private static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	private static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

	// maximum allowed timestamp skew (used for timed license)
	private static final long MAX_TIMESTAMP_SKEW = 1 * MILLIS_PER_HOUR;


	static int scrambleState;
	/**
	 * These stay null unless a signed license's signature verifies during the latest checkLicense
	 * call.
	 */
	static String firstDataValue;
	static String secondDataValue;
	static String thirdDataValue;

	static {
		// Seeded from the property key's hash and rewritten in the finally block of each
		// checkLicense call, whether it returns true, returns false or throws.
		scrambleState = PROPERTY_KEY.hashCode();
	}

	// returns true on success
	static boolean checkLicense() {
		// Clearing first keeps a failed check from leaving values behind from an earlier
		// successful one.
		firstDataValue = null;
		secondDataValue = null;
		thirdDataValue = null;
		try {
			// load plugin descriptor
			Object pluginDescriptor = IdeaCompat.resolveInstance();
			if( pluginDescriptor == null )
				return false;

			// get license key/string
			String licenseString = IdeaCompat.lookupValue( pluginDescriptor, PROPERTY_KEY );
			if( licenseString == null )
				return false;

			// The signed prefix is tested first, so a string that starts with both prefixes takes
			// the signed path.
			if( licenseString.startsWith( SIGNED_PREFIX ) )
				return verifySignedLicense( licenseString.substring( SIGNED_PREFIX.length() ) );

			if( licenseString.startsWith( TIMED_PREFIX ) )
				return verifyTimedLicense( licenseString.substring( TIMED_PREFIX.length() ) );

			return false;
		} finally {
			// scramble check state
			scrambleState = ((((scrambleState + 13) >> 3) * 8 - 9) / 5) * ((scrambleState - 7) / 3);
		}
	}

	/**
	 * The expiration is read as decimal epoch milliseconds. A non-number gives false, and so does
	 * an expiration equal to the current time, because before is strict.
	 */
	private static boolean isNotExpired( String expirationTimeString ) {
		try {
			long expirationMillis = Long.parseLong( expirationTimeString );
			return new Date().before( new Date( expirationMillis ) );
		} catch( NumberFormatException ex ) {
			return false;
		}
	}

	/**
	 * Expects exactly four dash-separated parts: expected value, Base64 data, Base64 signature and
	 * Base64 certificate. An extra or missing dash changes the count, so for example "a-b-c"
	 * returns false.
	 */
	private static boolean verifySignedLicense( String licenseString ) {
		// parse License
		String[] licenseStrings = licenseString.split( "-" );
		if( licenseStrings.length != 4 )
			return false;

		String expectedValue = licenseStrings[0];
		String licenseDataString = licenseStrings[1];
		String licenseSignatureString = licenseStrings[2];
		String licenseCertificateString = licenseStrings[3];

		try {
			// validate certificate chain
			Signature verifier = Signature.getInstance( ProductStrings.getString( 261 ) );
			// No other certificates are given, so the chain must run from this certificate
			// straight to a trusted one. Because checkValidity is false, the check date is the
			// certificate's notBefore, so an expired certificate still passes.
			X509Certificate certificate = validateCertificateChain( Base64.getMimeDecoder().decode( licenseCertificateString.getBytes( StandardCharsets.UTF_8 ) ), Collections.emptySet(), false );
			verifier.initVerify( certificate );

			// verify license data
			byte[] licenseData = Base64.getMimeDecoder().decode( licenseDataString.getBytes( StandardCharsets.UTF_8 ) );
			verifier.update( licenseData );
			if( verifier.verify( Base64.getMimeDecoder().decode( licenseSignatureString.getBytes( StandardCharsets.UTF_8 ) ) ) ) {
				// The JSON is searched as plain text rather than parsed, so the expected-value
				// match needs no spaces around the colon.
				String licenseDataJson = new String( licenseData, StandardCharsets.UTF_8 );

				// extract values from license data
				firstDataValue = extractJsonValue( licenseDataJson, ProductStrings.getString( 268 ) );
				secondDataValue = extractJsonValue( licenseDataJson, ProductStrings.getString( 269 ) );
				thirdDataValue = extractJsonValue( licenseDataJson, ProductStrings.getString( 270 ) );

				// check that the license data contains the expected value
				return licenseDataJson.contains( "\"" + ProductStrings.getString( 267 ) + "\":\"" + expectedValue + "\"" );
			}
		} catch( Throwable ex ) {
			// ignore
		}
		// Throwable is caught, so even Errors from decoding or verification end up here as false.
		return false;
	}

	/**
	 * Colon-separated parts: timestamp, plugin version, signature algorithm, Base64 signature and
	 * Base64 certificate, followed by any intermediate certificates. Fewer than five parts throw
	 * an index exception, which is caught and gives false.
	 */
	private static boolean verifyTimedLicense( String licenseString ) {
		try {
			// parse timed license string
			String[] data = licenseString.split( ":" );
			Base64.Decoder decoder = Base64.getMimeDecoder();

			long timestamp = Long.parseLong( data[0] );
			String pluginVersion = data[1];
			String algorithm = data[2];
			byte[] signature = decoder.decode( data[3].getBytes( StandardCharsets.UTF_8 ) );
			byte[] certificate = decoder.decode( data[4].getBytes( StandardCharsets.UTF_8 ) );

			Collection<byte[]> otherCertificates = new ArrayList<>();
			for( int i = 5; i < data.length; i++ )
				otherCertificates.add( decoder.decode( data[i].getBytes( StandardCharsets.UTF_8 ) ) );

			// verify signature
			Signature verifier = Signature.getInstance( algorithm );
			X509Certificate cert = validateCertificateChain( certificate, otherCertificates, true );
			verifier.initVerify( cert );
			// Only the first two fields are signed, rejoined with a colon exactly as they
			// appeared, for example "123:2.0".
			verifier.update( (data[0] + ':' + data[1]).getBytes( StandardCharsets.UTF_8 ) );

			if( verifier.verify( signature ) ) {
				// The timestamp may differ from now by less than 3,600,000 ms in either direction.
				// A string 30 minutes old passes, and one 61 minutes old fails.
				return IdeaCompat.resolveString().equals( pluginVersion ) &&
					Math.abs( System.currentTimeMillis() - timestamp ) < MAX_TIMESTAMP_SKEW;
			}
		} catch( Throwable ex ) {
			// ignore
		}
		return false;
	}

	private static X509Certificate validateCertificateChain( byte[] certificate, Collection<byte[]> otherCertificates, boolean checkValidity ) throws Exception {
		CertificateFactory cf = CertificateFactory.getInstance( ProductStrings.getString( 262 ) );
		// Parse errors here and in the loop below escape before the try, so the caller's catch
		// handles them.
		X509Certificate cert = (X509Certificate) cf.generateCertificate( new ByteArrayInputStream( certificate ) );

		// collect certificate that should be validated
		Collection<Certificate> certificates = new HashSet<>();
		// A HashSet, so a certificate given twice is stored once.
		certificates.add( cert );
		for( byte[] otherCert : otherCertificates )
			certificates.add( cf.generateCertificate( new ByteArrayInputStream( otherCert ) ) );

		try {
			// create trust anchors
			X509CertSelector certSelector = new X509CertSelector();
			certSelector.setCertificate( cert );
			Set<TrustAnchor> trustAnchors = new HashSet<>();
			for( String trustedCertString : TrustedCertificates.CERTIFICATES ) {
				X509Certificate trustedCert = (X509Certificate) cf.generateCertificate( new ByteArrayInputStream( trustedCertString.getBytes( StandardCharsets.UTF_8 ) ) );
				trustAnchors.add( new TrustAnchor( trustedCert, null ) );
			}

			// validate certificate chain
			PKIXBuilderParameters params = new PKIXBuilderParameters( trustAnchors, certSelector );
			// Revocation is not checked, so no CRL or OCSP lookup is made.
			params.setRevocationEnabled( false );
			if( !checkValidity )
				params.setDate( cert.getNotBefore() );
			params.addCertStore( CertStore.getInstance( ProductStrings.getString( 263 ), new CollectionCertStoreParameters( certificates ) ) );

			// validate and return certificate
			CertPath certPath = CertPathBuilder.getInstance( ProductStrings.getString( 264 ) ).build( params ).getCertPath();
			// The built path is validated again with the same parameters before the certificate is
			// returned.
			if( certPath != null ) {
				CertPathValidator cpv = CertPathValidator.getInstance( ProductStrings.getString( 264 ) );
				cpv.validate( certPath, params );
				return cert;
			}
		} catch( Exception ex ) {
			// ignore
		}
		// Every build or validation failure ends in this one generic exception.
		throw new Exception( ProductStrings.getString( 266 ) );
	}

	/**
	 * Returns the text between the first "key":" and the next quote. For {"k":"v1","x":"y"} and
	 * key k this gives v1. It returns null when the key is missing or the value has no closing
	 * quote, and escaped quotes are not handled.
	 */
	private static String extractJsonValue( String json, String key ) {
		String keyPattern = '"' + key + "\":\"";
		int keyStartIndex = json.indexOf( keyPattern );
		if( keyStartIndex < 0 )
			return null;
		keyStartIndex += keyPattern.length();
		int keyEndIndex = json.indexOf( '"', keyStartIndex );
		if( keyEndIndex < 0 )
			return null;
		return json.substring( keyStartIndex, keyEndIndex );
	}
}
