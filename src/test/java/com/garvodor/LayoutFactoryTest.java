package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The layout managers that the layout chooser and the "Layout" menu offer come from the form's
 * toolkit: the Swing toolkit hands out its layout registry.
 */
class LayoutFactoryTest
{
	@Test
	void swingToolkitOffersItsLayouts() {
		Toolkit2 swing = ToolkitRegistry.findToolkit( "form/swing" );

		List<Object> classNames = new ArrayList<>();
		for( LabeledValue item : LayoutFactory.getLayoutItems( swing, false ) )
			classNames.add( item.value );
		assertTrue( classNames.contains( "java.awt.BorderLayout" ) );
		assertTrue( classNames.contains( "java.awt.GridBagLayout" ) );
		assertFalse( classNames.contains( "com.garvodor.runtime.GenericIndexLayout" ) );

		// the "no layout" entry only on request, as the last one
		LabeledValue[] withGeneric = LayoutFactory.getLayoutItems( swing, true );
		assertEquals( classNames.size() + 1, withGeneric.length );
		assertEquals( "com.garvodor.runtime.GenericIndexLayout", withGeneric[withGeneric.length - 1].value );

		assertEquals( "net.miginfocom.swing.MigLayout", LayoutFactory.getDefaultLayout( swing ) );
	}
}
