/*
 * Builds a transparent row with a bold title label on the left, greyed out by disabling it, and a
 * horizontal separator line filling the rest of the width.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Separator with a title, e.g. between the groups of a menu.
 */
class TitledSeparator
	extends JPanel
{
	TitledSeparator( String title ) {
		super( new BorderLayout( 4, 0 ) );
		setOpaque( false );
		setBorder( BorderFactory.createEmptyBorder( 2, 4, 2, 4 ) );

		JLabel label = new JLabel( title );
		label.setFont( label.getFont().deriveFont( Font.BOLD ) );
		label.setEnabled( false );
		add( label, BorderLayout.WEST );

		JPanel line = new JPanel( new GridBagLayout() );
		line.setOpaque( false );
		// With weightx 1 and HORIZONTAL fill, GridBagLayout stretches the separator across the
		// whole center area and centers it vertically beside the taller label.
		line.add( new JSeparator(), new GridBagConstraints( 0, 0, 1, 1, 1, 0,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
			new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		add( line, BorderLayout.CENTER );
	}
}
