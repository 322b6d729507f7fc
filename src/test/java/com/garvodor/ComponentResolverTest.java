package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;

/**
 * Palette items added on the canvas are made by the palette item's resolver: a label gets its
 * sample text, a split pane its own layout, a panel the layout chosen in the layout dialog.
 */
class ComponentResolverTest
{
	@Test
	void paletteItemsGetTheirDefaults() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", FlowLayout.class );
		// the layout dialog that a new panel asks: OK (its default layout)
		Timer ok = new Timer( 100, e -> {
			for( Window window : Window.getWindows() ) {
				if( window.isShowing() && window instanceof LayoutDialog )
					SwingUtilities.invokeLater( ((LayoutDialog) window)::okPressed );
			}
		} );
		try {
			DesignerTestSetup.onCanvas( DesignerTestSetup.newRootForm( panel ), 500, 400, designer -> {
				FormDesignPane pane = designer.getDesignPane();
				Rectangle bounds = pane.getComponentBounds( panel );
				add( designer, pane, "javax.swing.JLabel", ChoiceResult.TYPE_COMPONENT, bounds );
				add( designer, pane, "javax.swing.JSplitPane", ChoiceResult.TYPE_CONTAINER, bounds );
				ok.start();
				add( designer, pane, "javax.swing.JPanel", ChoiceResult.TYPE_CONTAINER, bounds );
				ok.stop();

				assertEquals( 3, panel.getComponentCount() );
				for( FormComponent c : panel.getComponents() ) {
					if( c.getClassName().equals( "javax.swing.JLabel" ) )
						assertEquals( "text", c.getProperty( "text" ) );
					else if( c.getClassName().equals( "javax.swing.JSplitPane" ) )
						assertEquals( JSplitPane.class, ((FormContainer) c).getLayout().getLayoutClass() );
					else
						assertNotNull( ((FormContainer) c).getLayout(), "the panel's layout from the dialog" );
				}
			} );
		} finally {
			ok.stop();
		}
	}

	/** A palette item added by a click with the creation tool into the panel. */
	private static void add( DesignContext designer, FormDesignPane pane, String className, int type, Rectangle bounds ) {
		designer.setItemToAdd( new ChoiceResult( className, null, null, type, className ) );
		designer.setMode( 2 );
		pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_PRESSED, bounds.x + 20, bounds.y + 20 ) );
		pane.dispatchEvent( DesignerTestSetup.mouse( pane, MouseEvent.MOUSE_RELEASED, bounds.x + 20, bounds.y + 20 ) );
	}
}
