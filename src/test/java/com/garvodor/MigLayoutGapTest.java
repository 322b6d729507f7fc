/*
 * Builds a MigLayout panel with three columns of width 100 and two buttons in the first two cells,
 * shows it on a canvas, and works the column header with synthetic mouse events. A click and a
 * Ctrl+click select the first two columns, and a right-press opens the header menu. The test then
 * takes the item that follows the "Gap" separator, answers its dialog with "unrel", and checks
 * that the gap lands after both columns in the constraint string. Design-time mode is switched on
 * for the whole run and restored afterwards.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Beans;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/**
 * MigLayout's column header: a click and a Ctrl+click select two columns, and Properties... under
 * Gap in the column menu (001 GapPropertiesAction) sets the gap after both columns in one dialog,
 * written into the layout's column constraints.
 */
class MigLayoutGapTest
{
	@Test
	void gapAfterTheSelectedColumnsIsSetFromTheHeaderMenu() throws Exception {
		// Runs before any layout or canvas is built, as the designer's start does.
		FocusWidthUnitConverter.ensureLoaded();
		// as the designer's start: MigLayout keeps the constraint strings of design-time layouts
		boolean oldDesignTime = Beans.isDesignTime();
		// Beans design time is a JVM-wide flag, so it is set inside try/finally and later tests
		// see the old value again.
		Beans.setDesignTime( true );
		try {
			setGaps();
		} finally {
			Beans.setDesignTime( oldDesignTime );
		}
	}

	private void setGaps() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", MigLayout.class );
		// Three columns and no gaps yet; the expected result has a gap only after columns 0 and 1,
		// never after the last one.
		panel.getLayout().setProperty( "$columnConstraints", "[100][100][100]" );
		FormComponent button1 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		panel.add( button1, new FormLayoutConstraints( CC.class, "cell 0 0" ) );
		FormComponent button2 = DesignerTestSetup.newComponent( "javax.swing.JButton", "button2" );
		panel.add( button2, new FormLayoutConstraints( CC.class, "cell 1 0" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			designer.select( button1 );
			// 7 pixels above the panel's top edge is where the test expects the column header; x1
			// and x2 are the button centres, one inside each of the first two columns.
			int y = pane.getComponentBounds( panel ).y - 7;
			Rectangle bounds1 = pane.getComponentBounds( button1 );
			Rectangle bounds2 = pane.getComponentBounds( button2 );
			int x1 = bounds1.x + bounds1.width / 2;
			int x2 = bounds2.x + bounds2.width / 2;
			// The pane is painted once into a 500x400 off-screen image before any mouse event is
			// sent.
			pane.paint( new BufferedImage( 500, 400, BufferedImage.TYPE_INT_ARGB ).getGraphics() );

			// click on the first column, Ctrl+click on the second, the menu of the second keeps both
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, x1, y ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x1, y ) );
			// Ctrl with button 1 adds the second column to the selection made by the plain click
			// at x1.
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, x2, y, 1, false, MouseEvent.BUTTON1 ) );
			pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, x2, y ) );
			// A button-3 press with the popup-trigger flag set opens the menu; no release is sent
			// for it.
			pane.dispatchEvent( new MouseEvent( pane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, x2, y, 1, true, MouseEvent.BUTTON3 ) );

			JMenuItem gapProperties = null;
			// Every window is searched, because the test does not know which one holds the popup.
			// When several items match, the last match wins.
			for( Window window : Window.getWindows() ) {
				JPopupMenu menu = DesignerTestSetup.find( window, JPopupMenu.class );
				for( int i = 0; menu != null && i < menu.getComponentCount(); i++ ) {
					Component item = menu.getComponent( i );
					// The item right after the separator is cast to JMenuItem, so a different
					// component there ends the test with a ClassCastException.
					if( item instanceof TitledSeparator && "Gap".equals( DesignerTestSetup.find( item, JLabel.class ).getText() ) )
						gapProperties = (JMenuItem) menu.getComponent( i + 1 );
				}
			}
			assertNotNull( gapProperties );
			assertEquals( "Properties...", gapProperties.getText() );

			// the dialog's gap field gets "unrel" and OK is pressed
			SwingUtilities.invokeLater( () -> {
				// This is queued before doClick so that it runs once the dialog opened by the
				// click is on screen; windows that are not showing are skipped.
				for( Window window : Window.getWindows() ) {
					if( !(window instanceof StandardDialog) || !window.isShowing() )
						continue;
					DesignerTestSetup.find( window, GapField.class ).setText( "unrel" );
					((StandardDialog) window).handleButton( 0 );
				}
			} );
			gapProperties.doClick();
			// Between columns 0-1 and 1-2 the gap is now "unrel", and the three 100 widths are
			// kept.
			assertEquals( "[100]unrel[100]unrel[100]", panel.getLayout().getPropertyString( "$columnConstraints" ) );
		} );
	}
}
