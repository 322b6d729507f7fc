/*
 * Tests drive the design canvas with hand-made press and release pairs on a host panel and read
 * back its selection. setUp lays out a 400 by 300 layer stack, puts two sensitive 50 by 20 figures
 * into the handle layer and installs one selection tool. The first test checks plain and toggle
 * clicks and a click on empty space. The second puts a tool in front of the selection tool that
 * consumes every press, so the selection tool behind it sees none of them. After
 * removeFinishedTools drops that tool, clicks select again.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The design canvas: mouse events go through the tool stack; the selection tool selects the
 * figures of the handle layer.
 */
class DesignCanvasTest
{
	private JPanel host;
	private DesignCanvas canvas;
	private InteractiveFigure first;
	private InteractiveFigure second;

	@BeforeEach
	void setUp() {
		host = new JPanel();
		canvas = new DesignCanvas();
		canvas.setComponent( host );
		// The host panel is never shown in a window, so the layers are sized and laid out here by
		// hand.
		canvas.getLayers().setBounds( 0, 0, 400, 300 );
		canvas.getLayers().validate();

		// The first figure spans x 10 to 60 and the second 100 to 150, both y 10 to 30. Clicks at
		// (20,15) and (110,15) hit them, and (300,200) hits neither.
		first = newFigure( 10, 10 );
		second = newFigure( 100, 10 );
		canvas.getToolDispatcher().addTool( new SelectionTool( canvas ) );
	}

	private InteractiveFigure newFigure( int x, int y ) {
		InteractiveFigure figure = new InteractiveFigure();
		figure.setBounds( x, y, 50, 20 );
		figure.setSensitive( true );
		canvas.getHandleLayer().add( figure );
		return figure;
	}

	private void click( int x, int y, int modifiers ) {
		// As a real left click reports it, the press carries BUTTON1_DOWN_MASK on top of the given
		// modifiers and the release carries the modifiers alone, each with click count 1.
		canvas.mousePressed( new MouseEvent( host, MouseEvent.MOUSE_PRESSED, 0,
			modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1 ) );
		canvas.mouseReleased( new MouseEvent( host, MouseEvent.MOUSE_RELEASED, 0,
			modifiers, x, y, 1, false, MouseEvent.BUTTON1 ) );
	}

	@Test
	void clickSelectsAndToggleAddsOrRemoves() {
		ComponentSelection selection = canvas.getSelection();

		click( 20, 15, 0 );
		assertArrayEquals( new InteractiveFigure[] { first }, selection.getSelected() );
		assertEquals( new java.awt.Point( 20, 15 ), canvas.getLastMouse() );

		// The toggle modifier is Command (META) on Mac and Ctrl elsewhere.
		int toggle = JavaVersions.isMac ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
		click( 110, 15, toggle );
		// The toggled figure is appended, so the selection keeps the order in which figures were
		// picked.
		assertArrayEquals( new InteractiveFigure[] { first, second }, selection.getSelected() );
		click( 20, 15, toggle );
		assertArrayEquals( new InteractiveFigure[] { second }, selection.getSelected() );

		// a click on the empty canvas clears the selection
		click( 300, 200, 0 );
		assertEquals( 0, selection.getSelectionCount() );
	}

	@Test
	void consumedEventStopsAndFinishedToolsAreRemoved() {
		ToolDispatcher tools = canvas.getToolDispatcher();
		int[] pressed = new int[1];
		// This tool counts and consumes each press, and reports itself finished once it has seen
		// one.
		AbstractMouseHandler consumer = new AbstractMouseHandler( canvas ) {
			@Override
			public void mousePressed( MouseEvent e ) {
				pressed[0]++;
				e.consume();
			}
			@Override
			public boolean isFinished() {
				return pressed[0] > 0;
			}
		};
		tools.addTool( consumer );
		// The tool added last becomes the active one, in front of the selection tool from setUp.
		assertSame( consumer, tools.getActiveTool() );

		// the front tool consumes the press: the selection tool behind it does not see it
		click( 20, 15, 0 );
		assertEquals( 1, pressed[0] );
		assertEquals( 0, canvas.getSelection().getSelectionCount() );

		tools.removeFinishedTools();
		// Only the selection tool from setUp remains.
		assertEquals( 1, tools.getTools().length );
		assertTrue( tools.hasTool( SelectionTool.class ) );
		click( 20, 15, 0 );
		assertTrue( canvas.getSelection().isSelected( first ) );
	}
}
