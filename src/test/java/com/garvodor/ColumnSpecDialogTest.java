/*
 * Builds a FormLayout panel with one button in column 3, shows it on a 500x400 canvas and
 * double-clicks the column header above the button. Before the click, a task is queued that looks
 * for the showing ColumnRowSpecEditor, chooses "constant", enters 40 and presses OK. That task
 * runs while the dialog is up, so after dispatchEvent the test can read column 3's spec and expect
 * it to encode as "40dlu".
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormSpecCoder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The FormLayout column properties dialog (a double-click on the column header): a constant size
 * typed in its size editor, in the unit that its unit combo shows (dialog units), is the column's
 * new spec on OK.
 */
class ColumnSpecDialogTest
{
	@Test
	void constantSizeIsTypedInDialogUnits() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FormLayout.class );
		LayoutFactory.create( FormLayout.class ).createLayoutSaver( null ).save( panel.getLayout(), false );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button" );
		FormLayoutConstraints cell = new FormLayoutConstraints( CellConstraints.class );
		// Column 3 is the column whose spec the final assertion reads with getColumnSpec(3).
		cell.setPropertyInt( "gridX", 3, 1 );
		cell.setPropertyInt( "gridY", 1, 1 );
		panel.add( button, cell );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			FormLayoutDesigner handler = (FormLayoutDesigner) pane.getLayoutHandler( panel );
			designer.select( button );
			Rectangle bounds = pane.getComponentBounds( button );
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			SwingUtilities.invokeLater( () -> {
				// Only a ColumnRowSpecEditor that is already showing is answered. The finally
				// block disposes it even when a lookup throws, so no editor window stays open
				// after the test.
				for( Window window : Window.getWindows() ) {
					if( window instanceof ColumnRowSpecEditor && window.isShowing() ) {
						try {
							findButton( window, "constant" ).doClick();
							// The spinner's value is taken in the unit its combo shows, dialog
							// units, which is why 40 becomes "40dlu".
							DesignerTestSetup.find( window, ConstantSizeSpinner.class ).setValue( 40 );
							((ColumnRowSpecEditor) window).handleButton( StandardDialog.OK_ID );
						} finally {
							window.dispose();
						}
					}
				}
			} );
			// A click count of 2 makes this a double-click. x is the button's horizontal centre,
			// so the press falls in column 3, and y lies 9 pixels above the panel's top, in the
			// column header.
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, bounds.x + bounds.width / 2, pane.getComponentBounds( panel ).y - 9, 2, false, MouseEvent.BUTTON1 ) );
			assertEquals( "40dlu", FormSpecCoder.encodeFormSpec( (ColumnSpec) handler.getColumnSpec( 3 ).getValue(), ColumnSpec.DEFAULT, true ) );
		} );
	}

	/**
	 * Same depth-first search as in ColumnBindingsTest. It returns null when no button has the
	 * text, and doClick on that result throws a NullPointerException.
	 */
	private static AbstractButton findButton( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			if( c instanceof AbstractButton && text.equals( ((AbstractButton) c).getText() ) )
				return (AbstractButton) c;
			AbstractButton found = (c instanceof Container) ? findButton( (Container) c, text ) : null;
			if( found != null )
				return found;
		}
		return null;
	}
}
