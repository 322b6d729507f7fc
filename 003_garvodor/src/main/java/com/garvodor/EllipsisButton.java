/*
 * Square, non-focusable button sized to the given height that shows an ellipsis icon by default;
 * under the Darcula look and feel it uses DarculaButtonUI.
 */
package com.garvodor;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Ellipsis button.
 */
public class EllipsisButton
	extends JButton
{
	public EllipsisButton( int height )
	{
		setFocusable( false );
		// Null selects the bundled dotdotdot icon.
		setIconOrDefault( null );
        Dimension dim = new Dimension( height, height );
		setMinimumSize( dim );
		setPreferredSize( dim );
	}

	@Override
	public void updateUI()
	{
		if( LookAndFeelUtils.isDarculaLaf() )
		{
            setUI( new DarculaButtonUI() );
		}
		else
			super.updateUI();
	}

	public void setIconOrDefault( Icon icon )
	{
		if( icon == null )
			icon = IconLoader.loadIcon( "com/garvodor/designer/resources/editors/dotdotdot.png" );
		setIcon( icon );
	}
}
