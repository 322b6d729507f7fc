/*
 * Checks a custom unit's value text by parsing it with ConstraintParser for both horizontal and
 * vertical use, returning null on success or a status carrying the parser's message.
 */
package com.garvodor;

import net.miginfocom.layout.ConstraintParser;

class UnitValueValidator
	implements Validator2<String>
{
	final UnitValueDialog owner;

	UnitValueValidator( UnitValueDialog owner ) {
		this.owner = owner;
	}

	@Override
	public Status validate( String s ) {
		s = s.trim();

		// check empty
		if( s.isEmpty() )
			return SimpleStatus.EMPTY;

		// The guard is off only during the two parses and is restored in finally, even when
		// parsing throws.
		boolean oldUnitLock = UnitSystemGuard.setGuard( false );
		try {
			// check valid unit value
			ConstraintParser.parseUnitValue( s, true );
			ConstraintParser.parseUnitValue( s, false );
		} catch( RuntimeException ex ) {
			return new SimpleStatus( ex.getMessage(), null );
		} finally {
			UnitSystemGuard.setGuard( oldUnitLock );
		}

		return null;
	}
}
