package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The Swing panel of the design canvas: it sizes the canvas layers to itself, hands its mouse
 * events to the canvas tools and names the figure under the mouse in its tooltip.
 */
class DesignPanelTest
{
	private MouseEvent mouse( DesignPanel panel, int id, int x, int y, int modifiers ) {
		return new MouseEvent( panel, id, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1 );
	}

	@Test
	void mouseEventsReachTheCanvasLayers() {
		DesignPanel panel = new DesignPanel();
		DesignCanvas canvas = panel.getController();
		canvas.getToolDispatcher().addTool( new SelectionTool( canvas ) );

		InteractiveFigure figure = new InteractiveFigure();
		figure.setBounds( 10, 10, 50, 20 );
		figure.setSensitive( true );
		figure.setName( "button1" );
		canvas.getHandleLayer().add( figure );

		panel.setBounds( 0, 0, 400, 300 );
		panel.validate();
		assertEquals( new Rectangle( 0, 0, 400, 300 ), canvas.getLayers().getBounds() );

		panel.dispatchEvent( mouse( panel, MouseEvent.MOUSE_PRESSED, 20, 15, InputEvent.BUTTON1_DOWN_MASK ) );
		panel.dispatchEvent( mouse( panel, MouseEvent.MOUSE_RELEASED, 20, 15, 0 ) );
		assertArrayEquals( new InteractiveFigure[] { figure }, canvas.getSelection().getSelected() );

		assertEquals( "button1", panel.getToolTipText( mouse( panel, MouseEvent.MOUSE_MOVED, 20, 15, 0 ) ) );
		assertNull( panel.getToolTipText( mouse( panel, MouseEvent.MOUSE_MOVED, 300, 200, 0 ) ) );
	}
}
