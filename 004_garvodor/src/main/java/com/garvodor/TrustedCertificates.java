package com.garvodor;

/**
 * The trust anchors (PEM certificates) that signed licences must chain to (see LicenseData).
 * The first commit does not hold them, and none is made: with no anchor no licence verifies.
 */
class TrustedCertificates
{
	static final String[] CERTIFICATES = {};
}
