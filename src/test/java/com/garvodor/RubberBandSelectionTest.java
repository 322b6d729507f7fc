package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.NullLayout;

/**
 * Rubber-band selection on the canvas: a press on the form's empty area and a drag select the
 * components the dragged rectangle touches (not one that holds the whole rectangle); the release
 * ends the marquee mode.
 */
class RubberBandSelectionTest
{
	@Test
	void dragSelectsTheTouchedComponents() throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "panel" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		FormLayoutConstraints location = new FormLayoutConstraints( null );
		location.setProperty( "location", new java.awt.Point( 20, 20 ) );
		location.setProperty( "size", new java.awt.Dimension( 300, 200 ) );
		FormRoot root = new FormRoot();
		root.add( panel, location );
		FormComponent near = addButton( panel, "near", 10, 10 );
		addButton( panel, "far", 150, 100 );
		FormModel model = new FormModel();
		model.setRoot( root );

		FormEnvironment oldPlatform = AppContext.getPlatform();
		AppContext.setPlatform( (FormEnvironment) Proxy.newProxyInstance( getClass().getClassLoader(),
			new Class<?>[] { FormEnvironment.class },
			(proxy, method, args) -> (method.getReturnType() == boolean.class) ? Boolean.FALSE : null ) );
		DesignContext[] designer = new DesignContext[1];
		JFrame frame = new JFrame();
		try {
			SwingUtilities.invokeAndWait( () -> {
				designer[0] = new DesignContext( null );
				designer[0].setFormModel( model );
				designer[0].getDesignPane();
				frame.add( designer[0] );
				frame.setSize( 500, 400 );
				frame.setVisible( true );
			} );
			FormDesignPane[] pane = new FormDesignPane[1];
			SwingUtilities.invokeAndWait( () -> {
				pane[0] = designer[0].getDesignPane();
				frame.validate();
				// press on the form's empty area, drag over the near button (in the panel at 20/20)
				pane[0].dispatchEvent( mouse( pane[0], MouseEvent.MOUSE_PRESSED, 5, 5 ) );
				assertEquals( 1, designer[0].getMode() );
				pane[0].dispatchEvent( mouse( pane[0], MouseEvent.MOUSE_DRAGGED, 130, 80 ) );
			} );
			Thread.sleep( 300 );
			SwingUtilities.invokeAndWait( () -> {
				pane[0].dispatchEvent( mouse( pane[0], MouseEvent.MOUSE_RELEASED, 130, 80 ) );
				assertEquals( 0, designer[0].getMode() );
				assertEquals( new HashSet<>( Arrays.asList( panel, near ) ),
					new HashSet<>( Arrays.asList( designer[0].getSelection() ) ) );
			} );
		} finally {
			SwingUtilities.invokeAndWait( frame::dispose );
			AppContext.setPlatform( oldPlatform );
		}
	}

	private static FormComponent addButton( FormContainer panel, String name, int x, int y ) {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( name );
		FormLayoutConstraints constraints = new FormLayoutConstraints( null );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		constraints.setPropertyInt( "width", 80 );
		constraints.setPropertyInt( "height", 30 );
		panel.add( button, constraints );
		return button;
	}

	private static MouseEvent mouse( FormDesignPane pane, int id, int x, int y ) {
		return new MouseEvent( pane, id, System.currentTimeMillis(),
			(id == MouseEvent.MOUSE_RELEASED) ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 );
	}
}
