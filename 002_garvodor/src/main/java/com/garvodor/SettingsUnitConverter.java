/*
 * MigLayout unit converter that turns custom unit names from the layout settings into pixels,
 * keeping separate horizontal and vertical parsed values per name. It loads the units on creation.
 * When the settings report a change to custom units, or an unspecified change, it reloads them and
 * calls UnitConverterRegistry.uninstall.
 */
package com.garvodor;

import java.util.HashMap;
import java.util.Locale;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ConstraintParser;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

/**
 * Allows to use custom units in the {@code MigLayout} constraints.
 * Those are declared in the settings.
 */
class SettingsUnitConverter
	extends UnitConverter
	implements ValueListener
{
	private final HashMap<String, UnitValue> horizontalUnits = new HashMap<>( 32 );
	private final HashMap<String, UnitValue> verticalUnits = new HashMap<>( 32 );

	// disabled while the custom unit values are parsed
	boolean ready = true;

	SettingsUnitConverter() {
		loadCustomUnits();
		LayoutSettings2.addListener( this );
	}

	@Override
	public void valueChanged2( ValueEvent event ) {
		if( event.value == null || "customunitvalues".equals( event.value ) ) {
			loadCustomUnits();
			UnitConverterRegistry.uninstall();
		}
	}

	private void loadCustomUnits() {
		horizontalUnits.clear();
		verticalUnits.clear();

		boolean oldReady = ready;
		// ready is cleared while parsing, so any conversion requested in the meantime returns the
		// unknown-unit value instead of reading half-filled maps. The finally block restores the
		// previous state even if loading throws.
		ready = false;
		try {
			for( CustomUnitValue customUnit : LayoutSettings2.load( null ).getCustomUnits() ) {
				try {
					// Names are trimmed and lower-cased for lookup; a value that fails to parse is
					// logged and skipped.
					String unitNameKey = customUnit.identifier.trim().toLowerCase( Locale.ROOT );
					horizontalUnits.put( unitNameKey, ConstraintParser.parseUnitValue( customUnit.value, true ) );
					verticalUnits.put( unitNameKey, ConstraintParser.parseUnitValue( customUnit.value, false ) );
				} catch( RuntimeException ex ) {
					Logger2.DEFAULT.debug( "Failed to parse custom unit value", ex );
				}
			}
		} finally {
			ready = oldReady;
		}
	}

	@Override
	public int convertToPixels( float value, String unit, boolean horizontal, float refValue,
		ContainerWrapper parent, ComponentWrapper comp )
	{
		if( !ready )
			return -87654312;

		HashMap<String, UnitValue> map = horizontal ? horizontalUnits : verticalUnits;
		// The unit is looked up exactly as passed in, e.g. a value of 2 with a unit worth 8 pixels
		// returns 16.
		UnitValue unitValue = map.get( unit );
		return (unitValue != null)
			? Math.round( value * unitValue.getPixels( refValue, parent, comp ) )
			: -87654312;
	}
}
