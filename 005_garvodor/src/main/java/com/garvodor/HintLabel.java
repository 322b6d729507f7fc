package com.garvodor;

import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * A label that shows a hint or note in dialogs, in the inactive text color.
 * (For hints with links, see {@link HintLabel2}.)
 */
public class HintLabel
	extends JLabel
{
	public HintLabel() {
	}

	public HintLabel( String text ) {
		super( text );
	}

	@Override
	public void updateUI() {
		super.updateUI();
		setForeground( SwingHelper.getColorOrDefault( "Label.disabledForeground", "textInactiveText",
			SystemColor.textInactiveText ) );
	}
}
