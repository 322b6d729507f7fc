package com.garvodor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;

/**
 * A viewport that shows a hint (i.e. "no data").
 */
public class MessageViewport
	extends JViewport
{
	/**
	 * Null means no hint, and painting and resizing behave as in JViewport.
	 */
	private BindingExpression hint;

	@Override
	public void updateUI() {
		super.updateUI();

		// use background color of table view
		if( getView() instanceof JTable )
			setBackground( getView().getBackground() );
	}

	public BindingExpression getHint() {
		return hint;
	}

	public void setHint( BindingExpression hint ) {
		// Identical hint: skip the repaint.
		if( this.hint == hint )
			return;

		this.hint = hint;

		repaint();
	}

	@Override
	public void setView( Component view ) {
		super.setView( view );

		// use background color of table view
		if( view instanceof JTable )
			setBackground( view.getBackground() );
	}

	@Override
	public void setViewSize( Dimension newSize ) {
		// repaint only when view size changes from or to zero
		if( hint != null ) {
			// The old size must be read before super changes it.
			Dimension oldViewSize = getViewSize();
			super.setViewSize( newSize );

			// The hint shows only at zero width or height, so a repaint is needed only when the
			// size moves to or from that state.
			if( (oldViewSize.width == 0 || oldViewSize.height == 0) ||
				(newSize.width == 0 || newSize.height == 0) )
				repaint();
		} else
			super.setViewSize( newSize );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// draw hint if view size is zero, which means there is no view or view has zero size
		if( hint != null ) {
			// The hint is drawn at 0,0 of the viewport.
			Dimension viewSize = getViewSize();
			if( viewSize.width == 0 || viewSize.height == 0 )
				DecorationPainter.drawStyledString( this, g, hint.toString(), 0, 0, hint.getDecorations(), false );
		}
	}

	/**
	 * Sets a hint for the viewport of the given scroll pane that is shown if the viewport view size
	 * is zero, which means there is no data in viewport view (JTable etc.) or view has zero size.
	 * Must be set on each viewport.
	 *
	 * @param messageRenderer the scroll pane
	 * @param hintString the hint (i.e. "no data")
	 */
	public static void setViewportHint( JScrollPane messageRenderer, String hintString ) {
		setViewportHint( messageRenderer, new BindingExpression( hintString, 0, -1, TextStyle.HINT ) );
	}

	/**
	 * Sets a hint for the viewport of the given scroll pane that is shown if the viewport view size
	 * is zero, which means there is no data in viewport view (JTable etc.) or view has zero size.
	 * Must be set on each viewport.
	 *
	 * @param messageRenderer the scroll pane
	 * @param hint the hint (i.e. "no data")
	 */
	public static void setViewportHint( JScrollPane messageRenderer, BindingExpression hint ) {
		JViewport viewport = messageRenderer.getViewport();
		// Only a MessageViewport shows hints; any other viewport is left unchanged.
		if( viewport instanceof MessageViewport )
			((MessageViewport)viewport).setHint( hint );
	}
}
