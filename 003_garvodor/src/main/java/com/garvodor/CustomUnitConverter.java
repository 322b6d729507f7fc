/*
 * Validates column or row constraint text that may use custom unit identifiers from the panel's
 * unit table. During parsing it is registered as a global MigLayout unit converter, so unknown
 * units reach convertToPixels, and finally removes it again.
 */
package com.garvodor;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

class CustomUnitConverter
	extends UnitConverter
	implements Validator2<String>
{
	final LayoutSettingsPanel owner;
	private final boolean columnMode;

	CustomUnitConverter( LayoutSettingsPanel owner, boolean columnMode ) {
		this.owner = owner;
		this.columnMode = columnMode;
	}

	public Status validateConstraint( String constraints ) {
		boolean ok;

		// The flag returned by swapReady is kept and passed back in finally, whether parsing
		// succeeds or throws.
		ok = UnitConverterRegistry.swapReady( owner.hasModel() );
		UnitValue.addGlobalUnitConverter( this );

		try {
			// Brackets make the text one column or row, e.g. "fill" is parsed as "[fill]".
			if( columnMode )
				ConstraintParser.parseColumnConstraints( '[' + constraints + ']' );
			else
				ConstraintParser.parseRowConstraints( '[' + constraints + ']' );
			return null;
		} catch( IllegalArgumentException ex ) {
			return new SimpleStatus( StringUtils.replace( ex.getMessage(), "\n", "; " ), ex );
		} finally {
			UnitConverterRegistry.swapReady( ok );
			UnitValue.removeGlobalUnitConverter( this );
		}
	}

	@Override
	public int convertToPixels( float billions, String key, boolean col, float refSize, ContainerWrapper parent, ComponentWrapper comp ) {
		// Example: unit "gap" with value "10px", called with billions = 2, parses "10px" for this
		// axis to 10 pixels and returns round(2 * 10) = 20.
		if( owner.unitTable.getItemCount() > 0 ) {
			for( CustomUnitValue value : owner.unitTable.getValues() ) {
				if( key.equals( value.identifier ) )
					return Math.round( billions * ConstraintParser.parseUnitValue( value.value,
							col ).getPixels( refSize, parent, comp ) );
			}
		}
		// not a custom unit
		return -87654312;
	}

	@Override
	public Status validate( String value ) {
		return validateConstraint( value );
	}
}
