package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/**
 * The EmptyBorder page of the border property editor: it shows the insets of the edited border,
 * builds the border from its spinners and tells the editor about each change ("borderChanged").
 */
class EmptyBorderEditorTest
{
	@Test
	void editInsets() {
		EmptyBorderEditor page = new EmptyBorderEditor( null );
		int[] changes = new int[1];
		page.addPropertyChangeListener( "borderChanged", e -> changes[0]++ );

		page.setEditedBorder( new EmptyBorder( 1, 2, 3, 4 ) );
		assertEquals( new Insets( 1, 2, 3, 4 ), ((EmptyBorder) page.getBorder2()).getBorderInsets() );
		assertEquals( EmptyBorder.class, page.getBorderClass() );

		int before = changes[0];
		IntSpinner top = (IntSpinner) page.getComponent( 1 );
		top.setIntValue( 9 );
		assertEquals( before + 1, changes[0] );
		assertEquals( new Insets( 9, 2, 3, 4 ), ((EmptyBorder) page.getBorder2()).getBorderInsets() );
	}
}
