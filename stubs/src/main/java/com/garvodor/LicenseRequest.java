// Stand-in for the licence request that LicenseVerifier checks maintenance and access against (the
// product's build time, name and version, the entered key, its expiry), which no part of the first
// commit holds. It always refuses: there is no key, it is disabled and its expiry has passed.
package com.garvodor;

class LicenseRequest
{
	String getLicenseKey() {
		return null;
	}

	boolean isDisabled() {
		return true;
	}

	long getExpiry() {
		return 1;
	}

	long getBuildTime() {
		return Long.MAX_VALUE;
	}

	String getProductName() {
		return null;
	}

	String getProductVersion() {
		return null;
	}
}
