/*
 * Base for design panels. The constructor installs click, abstract, drag and context mouse
 * handlers, registers the panel on its selection layer so each selection change repaints it, and
 * sets the overlay renderer. updateUI derives a reduced font and its line height, held statically
 * for all instances, which subclasses use for sizing. setRootElement replaces the overlay's grid
 * element and carries the selection across.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Base class for all form panels, header and footer panels.
 * 
 * @exclude
 */
abstract class FormPanelBase
	extends DesignPanel
	implements SelectionListener
{
	private static int cachedFontSize;
	private static Font baseFont;
	protected static int fontHeight;

	protected Component component;

	FormPanelBase( Component component )
	{
		this.component = component;
		setForegroundColor( this );
		setFocusable( true );
		setOpaque( true );

		HandlerContext hc = getHandlerContext();
		hc.getMouseHandlers().setHandlers( new MouseAdapterBase[] {
			new ClickMouseHandler( hc ),
			new AbstractMouseHandler( hc ),
			new DragMouseHandler( hc ),
			new ContextMouseHandler( hc )
		} );

		hc.getSelectionLayer().addListener( this );
		hc.getOverlay().setRenderer( new OverlayRenderer() );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setForegroundColor( this );

		// use slightly smaller font
		Font defaultFont = UIManager.getFont( "Label.font" );
		int size = defaultFont.getSize();
		// Recomputed only when the look-and-feel font size changes; e.g. 13 gives round(11.8)=12
		// and min(12,12)=12, while 9 gives 8, which is raised to the floor of 10.
		if( cachedFontSize != size ) {
			cachedFontSize = size;
			baseFont = defaultFont.deriveFont( Font.PLAIN, Math.max(
				Math.min( Math.round( cachedFontSize / 1.1f ), cachedFontSize-1 ), 10 ) );
			fontHeight = getFontMetrics( baseFont ).getHeight();
		}
		setFont( baseFont );
	}

	static void setForegroundColor( JComponent c ) {
		c.setForeground( PlatformUtils.useGrayLines()
			? Color.gray
			: UIManager.getColor( "controlShadow" ) );
	}

	void setRootElement( GridEdgeLayer gridElement )
	{
		HandlerContext hc = getHandlerContext();
		SelectionLayer selectionLayer = hc.getSelectionLayer();
		// The selection is captured before clearing and reapplied to the new element; with a null
		// element it stays cleared.
		int[] selection = selectionLayer.getSelection();
		selectionLayer.clearSelection();

		LayerNames overlay = hc.getOverlay();
		overlay.clear();

		if( gridElement != null ) {
			gridElement.setHandlerContext( hc );
			gridElement.refresh();
			overlay.addElement( gridElement );
			overlay.update();
			selectionLayer.setSelection( gridElement, selection );
		}
	}

	// SelectionListener
	@Override
	public void onChange( SelectionEvent e ) {
		repaint();
	}
}
