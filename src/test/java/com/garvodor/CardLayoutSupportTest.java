package com.garvodor;

import static com.garvodor.DesignerTestSetup.addOnCanvas;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Rectangle;


import org.junit.jupiter.api.Test;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;

/**
 * A CardLayout container on the canvas: its view shows (the handler registered for CardLayout lays
 * it out), and each palette component dropped into it becomes a new card with a free card name
 * after the loaded card; selecting a card shows it. The results are read from the form model.
 */
class CardLayoutSupportTest
{
	@Test
	void paletteItemsBecomeNewCards() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", CardLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" ), new FormLayoutConstraints( String.class, "card1" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			FormDesignPane pane = designer.getDesignPane();
			assertTrue( designer.getContainerHandler( panel ) instanceof CardLayoutSupport );
			Rectangle bounds = pane.getComponentBounds( panel );

			addOnCanvas( designer, pane, "javax.swing.JButton", bounds.x + 150, bounds.y + 100 );
			addOnCanvas( designer, pane, "javax.swing.JTextField", bounds.x + 20, bounds.y + 20 );
			assertEquals( 3, panel.getComponentCount() );
			assertEquals( "javax.swing.JButton", panel.getComponent( 1 ).getClassName() );
			assertEquals( "card2", panel.getComponent( 1 ).getConstraints().getPropertyString( "value" ) );
			assertEquals( "card3", panel.getComponent( 2 ).getConstraints().getPropertyString( "value" ) );
		} );
	}

	@Test
	void selectedCardIsShown() throws Exception {
		FormContainer panel = DesignerTestSetup.newPanel( "panel", CardLayout.class );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "first" ), new FormLayoutConstraints( String.class, "card1" ) );
		panel.add( DesignerTestSetup.newComponent( "javax.swing.JButton", "second" ), new FormLayoutConstraints( String.class, "card2" ) );
		FormModel model = DesignerTestSetup.newRootForm( panel );

		DesignerTestSetup.onCanvas( model, 500, 400, designer -> {
			designer.select( panel.getComponent( 1 ) );
			assertTrue( ((Component) designer.getComponentValue( panel.getComponent( 1 ) )).isVisible() );
			assertFalse( ((Component) designer.getComponentValue( panel.getComponent( 0 ) )).isVisible() );
		} );
	}
}
