/*
 * A JLabel that can draw styled text runs, with a separately stored mnemonic text. With no runs it
 * behaves as a plain JLabel. With runs, painting and, when a styled font is needed, all three size
 * queries go to StyledTextPainter.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class StyledLabel
	extends JLabel
{
	private String mnemonicText;
	private HighlightRange[] textRuns;
	private boolean mnemonicVisible;

	public StyledLabel() {
	}

	public StyledLabel( String text ) {
		super( text );
	}

	public StyledLabel( String text, int horizontalAlignment ) {
		super( text, horizontalAlignment );
	}

	public StyledLabel( Icon image ) {
		super( image );
	}

	public StyledLabel( Icon image, int horizontalAlignment ) {
		super( image, horizontalAlignment );
	}

	public StyledLabel( String text, Icon icon, int horizontalAlignment ) {
		super( text, icon, horizontalAlignment );
	}

	public String getTextWithMnemonic() {
		return mnemonicText;
	}

	/**
	 * Keeps the raw mnemonic text; SwingHelper applies it to the label. The property change fires
	 * after the label is updated.
	 */
	public void setTextWithMnemonic( String s ) {
		String oldValue = mnemonicText;
		mnemonicText = s;
		SwingHelper.setLabelTextWithMnemonic( this, s );
		firePropertyChange( "textWithMnemonic", oldValue, s );
	}

	public FormNode getStyledText() {
		return new FormNode( getText(), textRuns );
	}

	public void setStyledText( FormNode node ) {
		// Sets the plain text first and then replaces the runs with the node's highlight ranges.
		setText( node.toString() );
		this.textRuns = node.getHighlightRanges();
	}

	public HighlightRange[] getTextRuns() {
		return textRuns;
	}

	public void setTextRuns( HighlightRange[] textRuns ) {
		this.textRuns = textRuns;
	}

	public boolean isMnemonicVisible() {
		return mnemonicVisible;
	}

	public void setMnemonicVisible( boolean mnemonicVisible ) {
		this.mnemonicVisible = mnemonicVisible;
	}

	@Override
	public Dimension getPreferredSize() {
		// Falls back to JLabel when there are no runs, no styled font is needed, or a size was set
		// explicitly.
		if( textRuns == null || !StyledTextPainter.needsStyledFont( this, textRuns ) || isPreferredSizeSet() )
			return super.getPreferredSize();

		return StyledTextPainter.getLabelSize( this, textRuns );
	}

	@Override
	public Dimension getMaximumSize() {
		if( textRuns == null || !StyledTextPainter.needsStyledFont( this, textRuns ) || isMaximumSizeSet() )
			return super.getMaximumSize();

		// Preferred, maximum and minimum size all return the same measured label size.
		return StyledTextPainter.getLabelSize( this, textRuns );
	}

	@Override
	public Dimension getMinimumSize() {
		if( textRuns == null || !StyledTextPainter.needsStyledFont( this, textRuns ) || isMinimumSizeSet() )
			return super.getMinimumSize();

		return StyledTextPainter.getLabelSize( this, textRuns );
	}

	@Override
	protected void paintComponent( Graphics g ) {
		// With runs present, the label is painted by StyledTextPainter instead of the JLabel UI,
		// passing whether the mnemonic is shown.
		if( textRuns == null )
			super.paintComponent( g );
		else
			StyledTextPainter.paintLabel( this, g, textRuns, mnemonicVisible );
	}
}
