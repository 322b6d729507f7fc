// Stand-in for the designer's licence registry (in no part of the first commit; the IntelliJ
// plug-in's LicenseChecker registers the IDE's licence with it). Like a licence server stand-in it
// always refuses: it keeps the registered licence, but grants no licence, whatever is registered or
// changed.
package com.garvodor;

class LicenseRegistry
{
	private static LicenseInfo license;

	static void registerLicense( LicenseInfo info ) {
		license = info;
	}

	static void licenseChanged( LicenseInfo info ) {
		// nothing is granted, so a changed key changes nothing
	}
}
