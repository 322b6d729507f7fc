// Stand-in for the header of a licence file (its name, user, organization, version, dates and
// other fields), which no part of the first commit holds: the field names it reads are hidden
// strings. It reads no header: the constructor always fails, as for a text that is no licence,
// and no header ever exists.
package com.garvodor;

class BundleHeader
{
	BundleHeader( byte[] content ) {
		throw new IllegalArgumentException( "No licence header." );
	}

	String getName() {
		return null;
	}

	String getDescription() {
		return null;
	}

	String getUserId() {
		return null;
	}

	String getOrganization() {
		return null;
	}

	String getVersion() {
		return null;
	}

	String getPackageName() {
		return null;
	}

	String getClassName() {
		return null;
	}

	String getValue( String key ) {
		return null;
	}

	long getTimestamp() {
		return 1;
	}

	long getSize() {
		return 1;
	}
}
