package com.garvodor.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import org.junit.jupiter.api.Test;

/**
 * The column/row specs that the designer stores in a FormLayout ("$columnSpecs",
 * comma separated) are encoded and decoded by FormSpecCoder.
 */
class FormSpecCoderTest
{
	@Test
	void encodedSpecsDecodeToEqualSpecs() {
		String[] specs = { "default", "right:pref", "left:10px:grow", "max(30dlu;pref)",
			"min(100px;default):grow(0.5)", "center:3dlu" };
		for( String s : specs ) {
			ColumnSpec spec = FormSpecCoder.decodeColumnSpec( s );
			String encoded = FormSpecCoder.encodeColumnSpec( spec );
			String longEncoded = FormSpecCoder.encodeColumnSpec( spec, true );

			// no comma: the specs of a layout are separated by commas
			assertFalse( encoded.contains( "," ), encoded );
			assertEquals( spec.encode(), FormSpecCoder.decodeColumnSpec( encoded ).encode(), s );
			assertEquals( spec.encode(), FormSpecCoder.decodeColumnSpec( longEncoded ).encode(), s );
		}

		assertEquals( "right:pref:grow", FormSpecCoder.encodeColumnSpec( ColumnSpec.decode( "r:p:g" ), true ) );

		// the designer's names in the button bar of a new form with FormLayout
		assertSame( FormSpecs.GLUE_COLSPEC, FormSpecCoder.decodeColumnSpec( "glue" ) );
		assertSame( FormSpecs.BUTTON_COLSPEC, FormSpecCoder.decodeColumnSpec( "button" ) );
		assertSame( FormSpecs.RELATED_GAP_COLSPEC, FormSpecCoder.decodeColumnSpec( "relgap" ) );

		// FormLayout's layout variables of its gaps are the gaps, written back by the designer's names
		assertSame( FormSpecs.LABEL_COMPONENT_GAP_COLSPEC, FormSpecCoder.decodeColumnSpec( "$lcgap" ) );
		assertSame( FormSpecs.LINE_GAP_ROWSPEC, FormSpecCoder.decodeRowSpec( "${line-gap}" ) );
		assertEquals( "labelcompgap", FormSpecCoder.encodeColumnSpec( FormSpecCoder.decodeColumnSpec( "$lcgap" ) ) );
		assertEquals( "linegap", FormSpecCoder.encodeRowSpec( FormSpecCoder.decodeRowSpec( "$lgap" ) ) );
		assertEquals( "top:max(10px;pref)", FormSpecCoder.encodeRowSpec( RowSpec.decode( "t:max(10px;p)" ), true ) );
	}

	@Test
	void groupIdsBecomeGroupIndices() {
		assertArrayEquals( new int[][] { { 1, 5 }, { 3 } },
			FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( "1,0,2,0,1" ) ) );
		assertNull( FormSpecCoder.groupIds2Indices( FormSpecCoder.decodeIntArray( null ) ) );
	}
}
