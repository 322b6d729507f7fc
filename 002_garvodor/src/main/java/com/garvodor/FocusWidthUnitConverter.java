package com.garvodor;

import javax.swing.UIManager;

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

/**
 * The MigLayout unit "fw": the focus width of the current look and feel (the width of the
 * focus border that is painted outside of components, "Component.focusWidth"), scaled.
 * The designer's panels use it in constraints such as "insets fw", so that the focus border of
 * the outer components stays visible. Loading the class registers the unit.
 */
class FocusWidthUnitConverter
	extends UnitConverter
{
	static {
		UnitValue.addGlobalUnitConverter( new FocusWidthUnitConverter() );
	}

	/**
	 * Registers the unit (loading the class does it); call before the first panel is created.
	 */
	static void ensureLoaded() {
	}

	@Override
	public int convertToPixels( float value, String unit, boolean isHorizontal, float refValue,
		ContainerWrapper parent, ComponentWrapper comp )
	{
		if( !"fw".equals( unit ) )
			return UNABLE;

		return Math.round( value * UIScaler.scale( (float) UIManager.getInt( "Component.focusWidth" ) ) );
	}
}
