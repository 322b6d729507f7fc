/*
 * Builds a palette in memory, writes it to bytes with PaletteWriter and parses them back with
 * PaletteParser. The round trip compares names, labels, descriptions, hidden flags, item order and
 * the four item types used. Two more tests cover odd input: an item of type 7 makes write throw
 * IOException, and the parser drops a component element without a class attribute and names a
 * nameless one after its class.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A palette is kept in an XML file: PaletteWriter writes it, PaletteParser reads it back
 * (palette, then categories, then component items).
 */
class PaletteFileTest
{
	@Test
	void writtenPaletteReadsBack() throws Exception {
		// The ampersand, quotes and angle brackets here and in the label must survive escaping on
		// the way out and back.
		PaletteCategory palette = new PaletteCategory( "Custom & \"mine\"" );
		PaletteBean swing = new PaletteBean( "swing", "Swing <Components>", null, "the usual ones" );
		// Index -1 is used for every add; the read-back order below matches the order of the
		// calls.
		swing.addItem( new ChoiceResult( "JButton", null, null, ChoiceResult.TYPE_COMPONENT, "javax.swing.JButton" ), -1 );
		swing.addItem( new ChoiceResult( "Panel", null, "a panel", ChoiceResult.TYPE_CONTAINER, "javax.swing.JPanel" ), -1 );
		palette.addBean( swing, -1 );
		PaletteBean other = new PaletteBean( "other", "Other", null, null );
		// Only the second category is hidden, so both values of the flag are checked after
		// reading.
		other.setHidden( true );
		other.addItem( new ChoiceResult( "Group", null, null, ChoiceResult.TYPE_NONVISUAL, "javax.swing.ButtonGroup" ), -1 );
		other.addItem( new ChoiceResult( "JFrame", null, null, ChoiceResult.TYPE_WINDOW, "javax.swing.JFrame" ), -1 );
		palette.addBean( other, -1 );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PaletteWriter.write( palette, out );
		// The text form is needed only for the check that the default name is left out.
		String xml = out.toString( StandardCharsets.UTF_8 );
		// an item whose name is the unqualified class name is written without it
		assertFalse( xml.contains( "name=\"JButton\"" ), xml );

		PaletteCategory read = PaletteParser.parse( new ByteArrayInputStream( out.toByteArray() ) );
		assertEquals( "Custom & \"mine\"", read.getName() );
		assertEquals( 2, read.getBeanCount() );

		PaletteBean readSwing = read.getBean( 0 );
		assertEquals( "swing", readSwing.getName() );
		assertEquals( "Swing <Components>", readSwing.getLabel() );
		assertEquals( "the usual ones", readSwing.getDescription() );
		assertFalse( readSwing.isHidden() );
		assertEquals( 2, readSwing.getItemCount() );
		// Read back as JButton even though no name was written, since the parser derives it from
		// the class.
		assertItem( readSwing.getItem( 0 ), "JButton", "javax.swing.JButton", ChoiceResult.TYPE_COMPONENT, null );
		assertItem( readSwing.getItem( 1 ), "Panel", "javax.swing.JPanel", ChoiceResult.TYPE_CONTAINER, "a panel" );

		PaletteBean readOther = read.getBean( 1 );
		assertTrue( readOther.isHidden() );
		assertItem( readOther.getItem( 0 ), "Group", "javax.swing.ButtonGroup", ChoiceResult.TYPE_NONVISUAL, null );
		assertItem( readOther.getItem( 1 ), "JFrame", "javax.swing.JFrame", ChoiceResult.TYPE_WINDOW, null );
	}

	@Test
	void itemOfUnknownTypeIsNotWritten() {
		PaletteCategory palette = new PaletteCategory( "p" );
		PaletteBean category = new PaletteBean( "c", "C", null, null );
		// This item's type 7 is the only one in the palette, so the expected IOException can only
		// come from it.
		category.addItem( new ChoiceResult( "X", null, null, 7, "a.X" ), -1 );
		palette.addBean( category, -1 );

		assertThrows( IOException.class, () -> PaletteWriter.write( palette, new ByteArrayOutputStream() ) );
	}

	@Test
	void parserSkipsItemsWithoutClass() throws Exception {
		// The first component has a name but no class and is dropped; the second has only a class.
		String xml = "<palette name=\"p\"><category id=\"c\" name=\"C\">"
			+ "<component name=\"NoClass\"/><component class=\"a.b.Foo\"/></category></palette>";
		PaletteCategory read = PaletteParser.parse( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8 ) ) );

		PaletteBean category = read.getBean( 0 );
		assertEquals( 1, category.getItemCount() );
		// a missing name is the unqualified class name
		assertItem( category.getItem( 0 ), "Foo", "a.b.Foo", ChoiceResult.TYPE_COMPONENT, null );
	}

	/**
	 * Compares name, class name, type and description; a null description means the item was given
	 * none.
	 */
	private static void assertItem( ChoiceResult item, String name, String className, int type, String description ) {
		assertEquals( name, item.getName() );
		assertEquals( className, item.getClassName() );
		assertEquals( type, item.getType() );
		assertEquals( description, item.getDescription() );
	}
}
