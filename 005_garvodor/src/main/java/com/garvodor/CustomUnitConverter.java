/*
 * Checks column or row constraint text by letting MigLayout's ConstraintParser parse it while this
 * converter is registered globally, so identifiers from the panel's custom units table resolve to
 * pixels during the parse.
 */
package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

/**
 * Validates column or row constraints, resolving the custom unit values
 * currently shown in the panel's table.
 */
class CustomUnitConverter
	extends UnitConverter
	implements Validator2<String>
{
	final LayoutDefaultsPanel panel;
	private final boolean cols;

	CustomUnitConverter( LayoutDefaultsPanel panel, boolean cols ) {
		this.panel = panel;
		this.cols = cols;
	}

	@Override
	public Status validate( String value ) {
		// The guard follows the panel's lock state only for this parse; the finally block restores
		// the previous value and unregisters this converter even when parsing throws.
		boolean oldUnitLock = UnitSystemGuard.setGuard( panel.isUnitsLocked() );
		UnitValue.addGlobalUnitConverter( this );

		try {
			// The brackets give the parser the bracketed form it expects, e.g. "fill" becomes
			// "[fill]".
			if( cols )
				ConstraintParser.parseColumnConstraints( "[" + value + "]" );
			else
				ConstraintParser.parseRowConstraints( "[" + value + "]" );
			return null;
		} catch( IllegalArgumentException ex ) {
			// Newlines become "; " so a multi-line parser message fits on one status line.
			return new SimpleStatus( TextHelper.replace( ex.getMessage(), "\n", "; " ), ex );
		} finally {
			UnitSystemGuard.setGuard( oldUnitLock );
			UnitValue.removeGlobalUnitConverter( this );
		}
	}

	@Override
	public int convertToPixels( float value, String unitStr,
			boolean isHor, float refValue, ContainerWrapper parent, ComponentWrapper comp )
	{
		// convert custom unit values
		if( panel.customUnitsTable.getItemCount() > 0 ) {
			for( CustomUnitValue cuv : (CustomUnitValue[]) panel.customUnitsTable.getItems() ) {
				// Matching is exact and case-sensitive, and the number scales the unit's own
				// value, e.g. 2 of a unit defined as "5px" gives round(2 * 5) = 10; with no match
				// the fixed value below is returned.
				if( unitStr.equals( cuv.identifier ) )
					return Math.round( value * ConstraintParser.parseUnitValue( cuv.value, isHor )
						.getPixels( refValue, parent, comp ) );
			}
		}

		// unable to convert
		return -87654312;
	}
}
