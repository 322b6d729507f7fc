/*
 * Map key that compares two names with null-aware equality; index is ignored by both equals and
 * hashCode, so keys that differ only in index match.
 */
package com.garvodor;

class QualifiedNameKey {
	String firstName;
	String secondName;
	int index;

	@Override
	public boolean equals( Object obj ) {
		if( obj instanceof QualifiedNameKey ) {
			return StringUtils2.safeEquals( firstName, ((QualifiedNameKey) obj).firstName ) &&
				StringUtils2.safeEquals( secondName, ((QualifiedNameKey) obj).secondName );
		} else
			return false;
	}

	@Override
	public int hashCode() {
		return (firstName != null ? firstName.hashCode() : 0 ) +
			(secondName != null ? secondName.hashCode() : 0);
	}
}
