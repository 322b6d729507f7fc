/*
 * Opaque label with a grey line border and padding that carries a target object for
 * TargetProvider, with its text centered below the icon.
 */
package com.garvodor;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;

/**
 * Label with a target object.
 */
class TargetLabel
	extends JLabel
	implements TargetProvider
{
	private final Object target;

	TargetLabel( Object target, String text, Icon icon ) {
		this.target = target;

		setBorder( new CompoundBorder( new LineBorder( new ColorPair( Color.lightGray, Color.gray ) ), UIBorders.PADDING ) );

		setHorizontalTextPosition( CENTER );
		setVerticalTextPosition( BOTTOM );

		setText( text );
		setIcon( icon );

		setOpaque( true );
	}

	@Override
	public void updateUI() {
		// Background, foreground and font are set again after super.updateUI, so a look-and-feel
		// change does not replace the TargetStyle values.
		super.updateUI();

		setBackground( TargetStyle.BACKGROUND );
		setForeground( TargetStyle.FOREGROUND );
		setFont( TargetStyle.FONT );
	}

	void updateText( String text ) {
		setText( text );
	}

	@Override
	public Object getTarget() {
		return target;
	}
}
