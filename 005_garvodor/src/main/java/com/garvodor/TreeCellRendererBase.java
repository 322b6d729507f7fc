package com.garvodor;

import java.awt.Graphics;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree cell renderer that can show styled text ({@link #setRichText(RichText)}).
 */
public class TreeCellRendererBase
	extends DefaultTreeCellRenderer
{
	/** The styled runs of the current text; null for plain text. */
	private HighlightRange[] highlights;

	public void setRichText( RichText text ) {
		super.setText( text.toString() );

		StyleRun[] runs = text.getRuns();
		highlights = new HighlightRange[runs.length];
		for( int i = 0; i < runs.length; i++ ) {
			StyleRun run = runs[i];
			highlights[i] = new HighlightRange( run.getStart(), run.getLength(),
				new Colors( run.getFlags(), run.getSizeDelta(), run.getBackground(),
					run.getForeground(), run.getUnderlineColor() ) );
		}
	}

	@Override
	public void setText( String text ) {
		// the renderer is reused for every cell: plain text drops the runs of the last one
		super.setText( text );
		highlights = null;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		if( highlights == null ) {
			super.paintComponent( g );
			return;
		}

		// selected cells are painted in the selection's text color
		StyledTextPainter.paintLabel( this, g, highlights, selected );
	}
}
