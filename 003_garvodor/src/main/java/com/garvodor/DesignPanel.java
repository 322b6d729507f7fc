package com.garvodor;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * A panel for a design surface, which will be managed by a DesignCanvas.
 */
public class DesignPanel
	extends JPanel
	implements DesignerDecoration
{
	private final DesignCanvas controller;
	private final LayerPainter canvas;

	public DesignPanel() {
		this( new DesignCanvas() );
	}

	public DesignPanel( DesignCanvas controller ) {
		super( null );
		this.controller = controller;

		setOpaque( false );
		controller.setComponent( this );

		// create canvas to render layers
		canvas = new LayerPainter( this );
		canvas.add( controller.getLayers() );

		// add listeners
		addMouseListener( controller );
		addMouseMotionListener( controller );
		addKeyListener( controller );
		ToolTipManager.sharedInstance().registerComponent( this );
	}

	public DesignCanvas getController() {
		return controller;
	}

	/**
	 * Sets the cursor image on the design panel.
	 */
	@Override
	public void setCursor( Cursor c ) {
		// call super.setCursor() only if the cursor really changes
		boolean cursorSet = isCursorSet();
		if( !cursorSet || (cursorSet && getCursor() != c) )
			super.setCursor( c );
	}

	/**
	 * Renders the design panel.
	 */
	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		LookAndFeelUtils.applyTextHints( g );

		try {
			canvas.validate();
			canvas.paint( g );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	@Override
	public void reshape( int x, int y, int width, int height ) {
		super.reshape( x, y, width, height );

		Insets insets = getInsets();
		canvas.setBounds( insets.left, insets.top,
			width - insets.left - insets.right,
			height - insets.top - insets.bottom );
	}

	@Override
	public void validate() {
		super.validate();

		canvas.validate();
		controller.updateHoverCursor();
	}

	@Override
	public String getToolTipText( MouseEvent e ) {
		return controller.getFigureNameAt( e );
	}
}
