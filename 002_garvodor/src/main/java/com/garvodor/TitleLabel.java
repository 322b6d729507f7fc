package com.garvodor;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Label for the title of a section in a dialog or panel: bold, in the title color of the look
 * and feel.
 */
public class TitleLabel
	extends JLabel
{
	public TitleLabel() {
	}

	public TitleLabel( String text ) {
		super( text );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		Font font = getFont();
		if( font != null )
			setFont( font.deriveFont( Font.BOLD ) );
		Color color = UIManager.getColor( "TitledBorder.titleColor" );
		if( color != null )
			setForeground( color );
	}
}
