package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A button drawn as a link: no border and no background, the text in the link color and a
 * hand cursor. A click fires the button's action listeners.
 * The link text of the settings pages may be a {@link java.text.MessageFormat} pattern that
 * the caller formats ({@code "Configure {0} Settings..."}).
 */
public class CodeButton
	extends JButton
{
	public CodeButton() {
		setBorderPainted( false );
		setContentAreaFilled( false );
		setFocusPainted( false );
		setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
	}

	@Override
	public void updateUI() {
		super.updateUI();

		Color linkColor = UIManager.getColor( "Component.linkColor" );
		setForeground( (linkColor != null) ? linkColor : new Color( 0x2470b3 ) );
	}

	public String getLinkText() {
		return getText();
	}

	public void setLinkText( String linkText ) {
		setText( linkText );
	}

	public void setTextWithMnemonic( String textWithMnemonic ) {
		SwingHelper.setTextWithMnemonic( this, textWithMnemonic );
	}

	public void addLinkListener( ActionListener l ) {
		addActionListener( l );
	}

	public void setActionHandler( ActionListener l ) {
		addActionListener( l );
	}
}
