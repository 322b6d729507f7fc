package com.garvodor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * The title of a section of a dialog or panel: a text followed by
 * a horizontal line that fills the rest of the width.
 */
public class SectionHeader
	extends JLabel
{
	private static final int GAP = 6;

	public SectionHeader() {
	}

	//---- title -----------------------------------------------------------

	public void setTitle( String title ) {
		setText( title );
	}

	public void setHeading( String title ) {
		setText( title );
	}

	public void setHeaderText( String title ) {
		setText( title );
	}

	public void setTitleText( String title ) {
		setText( title );
	}

	public void setHeadingText( String title ) {
		setText( title );
	}

	public void setLabelText( String title ) {
		setText( title );
	}

	public String getTitleText() {
		return getText();
	}

	public String getHeadingText() {
		return getText();
	}

	/** Sets the title; an '&amp;' marks the mnemonic character (as in {@link CheckBox}). */
	public void setTextWithMnemonic( String textWithMnemonic ) {
		FieldSpec mtext = SwingHelper.parseMnemonic( textWithMnemonic );
		setText( mtext.name );
		if( !PlatformInfo.IS_MAC_OS_X ) {
			setDisplayedMnemonic( mtext.separator );
			if( mtext.index >= 0 )
				setDisplayedMnemonicIndex( mtext.index );
		}
	}

	//---- painting --------------------------------------------------------

	@Override
	protected void paintComponent( Graphics g ) {
		super.paintComponent( g );

		// line right of the text, vertically centered on the text
		Insets insets = getInsets();
		FontMetrics fm = getFontMetrics( getFont() );
		String text = getText();
		int textWidth = (text != null && !text.isEmpty()) ? fm.stringWidth( text ) + GAP : 0;
		int x = insets.left + textWidth;
		int x2 = getWidth() - insets.right;
		if( x >= x2 )
			return;

		int y = insets.top + (getHeight() - insets.top - insets.bottom) / 2;
		Color color = UIManager.getColor( "Separator.foreground" );
		g.setColor( (color != null) ? color : Color.gray );
		g.drawLine( x, y, x2 - 1, y );
	}
}
