package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullLayout;

/**
 * The canvas shows a form: the Swing toolkit's view handler (FormDesignerPanel) puts the form's
 * components into the design pane, each laid out by its container's layout handler.
 */
class FormDesignerPanelTest
{
	@Test
	void canvasShowsTheFormsComponents() throws Exception {
		FormRoot root = new FormRoot();
		FormContainer panel = DesignerTestSetup.newPanel( "panel", NullLayout.class );
		// with its form constraints, loading adds none
		root.add( panel, new FormLayoutConstraints( null ) );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "button" );
		button.setProperty( "text", "OK" );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", 10 );
		constraints.setPropertyInt( "y", 20 );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 30 );
		panel.add( button, constraints );
		FormModel model = new FormModel();
		model.setRoot( root );

		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		try {
			// the designer works on the event thread; the pane loads the components in a later event
			FormDesignPane[] pane = new FormDesignPane[1];
			SwingUtilities.invokeAndWait( () -> {
				DesignContext designer = new DesignContext( null );
				designer.setFormModel( model );
				pane[0] = designer.getDesignPane();
			} );
			SwingUtilities.invokeAndWait( () -> {
				Component view = pane[0].getNode( button ).getComponent();
				assertTrue( view instanceof JButton );
				assertEquals( "OK", ((JButton) view).getText() );
				view.getParent().doLayout();
				assertEquals( new Rectangle( 10, 20, 80, 30 ), view.getBounds() );
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
