package com.garvodor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Base class of the tools on the tool stack of a {@link DesignCanvas}.
 * The {@link ToolDispatcher} passes each key and mouse event to its tools,
 * front to back, until one consumes it; a tool that reports itself finished
 * is removed from the stack.
 */
public abstract class AbstractMouseHandler
	implements KeyListener, MouseListener, MouseMotionListener
{
	protected final DesignCanvas canvas;

	protected AbstractMouseHandler( DesignCanvas canvas ) {
		this.canvas = canvas;
	}

	public DesignCanvas getCanvas() {
		return canvas;
	}

	public boolean isSelectionEnabled() {
		return true;
	}

	public boolean isDragEnabled() {
		return true;
	}

	public boolean isFinished() {
		return false;
	}

	/**
	 * Called when the tool is removed from the tool stack.
	 */
	public void finish() {
	}

	public void cancel() {
	}

	//---- MouseListener ----

	@Override
	public void mouseClicked( MouseEvent e ) {
	}

	@Override
	public void mousePressed( MouseEvent e ) {
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
	}

	@Override
	public void mouseEntered( MouseEvent e ) {
	}

	@Override
	public void mouseExited( MouseEvent e ) {
	}

	//---- MouseMotionListener ----

	@Override
	public void mouseDragged( MouseEvent e ) {
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
	}

	//---- KeyListener ----

	@Override
	public void keyTyped( KeyEvent e ) {
	}

	@Override
	public void keyPressed( KeyEvent e ) {
	}

	@Override
	public void keyReleased( KeyEvent e ) {
	}
}
