package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

/**
 * A cell of the designer's tables keeps the renderer's 2-pixel padding inside the focus border
 * (the border's extra insets, reset for each cell, come on top of it).
 */
class FormTableCellRendererTest
{
	@Test
	void cellKeepsPadding() {
		JTable table = new JTable( 1, 1 );
		JComponent cell = (JComponent) new FormTableCellRenderer().getTableCellRendererComponent( table, "x", false, false, 0, 0 );
		Border focus = UIManager.getBorder( "Table.focusCellHighlightBorder" );
		int outer = (focus != null) ? focus.getBorderInsets( cell ).left : 0;
		assertEquals( outer + 2, cell.getBorder().getBorderInsets( cell ).left );
	}
}
