/*
 * Opens the properties view for a selected label in a visible frame and right-presses the text row
 * to raise its popup menu. It then finds the Restore Default Value item among the showing windows
 * and clicks it, after which the label's text property must be null. The frame is disposed in
 * finally, so a failed assertion does not leave it open.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * The context menu of a row of the properties view: its items act on the selected row, Restore
 * Default Value takes a label's text away.
 */
class PropertyRowMenuTest
{
	@Test
	void restoreDefaultValueFromTheRowMenu() throws Exception {
		FormComponent label = DesignerTestSetup.newComponent( "javax.swing.JLabel", "label" );
		label.setProperty( "text", "Hello" );
		DesignerTestSetup.onCanvas( DesignerTestSetup.newForm( FlowLayout.class, label ), 400, 300, designer -> {
			FormPropertiesPanel view = new FormPropertiesPanel( designer );
			JFrame frame = new JFrame();
			frame.add( new JScrollPane( view ) );
			frame.setSize( 400, 900 );
			// The frame must be showing, because the popup menu is looked for only among showing
			// windows.
			frame.setVisible( true );
			try {
				designer.setSelection( new FormSelectable[] { label } );
				PropertyTableModel table = (PropertyTableModel) view.table.getModel();
				int row = DesignerTestSetup.findRow( table, "text" );
				view.table.scrollRectToVisible( view.table.getCellRect( row, 0, true ) );
				Rectangle cell = view.table.getCellRect( row, 0, true );
				// A press with the third button and the popup-trigger flag set, 5 and 3 pixels
				// inside the row's first cell.
				view.table.dispatchEvent( new MouseEvent( view.table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, cell.x + 5, cell.y + 3, 1, true, MouseEvent.BUTTON3 ) );

				JMenuItem restore = null;
				// The popup may live in a window of its own, so every showing window is searched;
				// a later match replaces an earlier one.
				for( Window window : Window.getWindows() ) {
					JPopupMenu menu = window.isShowing() ? DesignerTestSetup.find( window, JPopupMenu.class ) : null;
					for( MenuElement item : (menu != null) ? menu.getSubElements() : new MenuElement[0] ) {
						if( item instanceof JMenuItem && "Restore Default Value".equals( ((JMenuItem) item).getText() ) )
							restore = (JMenuItem) item;
					}
				}
				assertNotNull( restore );
				restore.doClick( 0 );
				// Restoring the default leaves no value at all, not an empty string.
				assertNull( label.getProperty( "text" ) );
			} finally {
				frame.dispose();
			}
		} );
	}
}
