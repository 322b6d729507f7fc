/*
 * Checks an identifier typed in UnitValueDialog and returns null when it is acceptable, or a
 * status describing the first check that failed.
 */
package com.garvodor;

import java.text.MessageFormat;

class IdentifierValidator
	implements Validator2<String>
{
	final UnitValueDialog owner;
	final String[] existingIdentifiers;

	IdentifierValidator( UnitValueDialog owner, String[] existingIdentifiers ) {
		this.owner = owner;
		this.existingIdentifiers = existingIdentifiers;
	}

	@Override
	public Status validate( String s ) {
		// Trimming first means leading or trailing spaces neither fail nor count in the checks
		// below.
		s = s.trim();

		// check empty
		if( s.isEmpty() )
			return SimpleStatus.EMPTY;

		// check reserved identifiers
		if( StringUtils.contains( LayoutDefaultsPanel.RESERVED_IDENTIFIERS, s ) )
			return new SimpleStatus( MessageFormat.format( "\"{0}\" is a reserved identifier.", s ), null );

		// check valid characters
		for( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			// Lower case letters and "_" are allowed anywhere, digits only after the first
			// character: "a2" passes, while "2a" and "Gap" fail.
			if( (ch < 'a' || ch > 'z') &&
				ch != '_' &&
				(i <= 0 || ch < '0' || ch > '9') )
			{
				return new SimpleStatus( MessageFormat.format( "\"{0}\" is not a valid identifier. " +
					"Only lower case letters, digits and \"_\" are allowed.", s ), null );
			}
		}

		// check duplicate
		if(	(owner.originalIdentifier == null &&
				StringUtils.contains( existingIdentifiers, s )) ||
			 (owner.originalIdentifier != null &&
			 	!owner.originalIdentifier.equals( s ) &&
			 	StringUtils.contains( existingIdentifiers, s )) )
		{
			return new SimpleStatus( MessageFormat.format( "The identifier \"{0}\" is already used. " +
				"Please choose an unique identifier.", s ), null );
		}

		return null;
	}
}
