package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Check box action that toggles its selected state when performed.
 * 
 */
public class ToggleAction2
	extends BaseAction
{
	public ToggleAction2()
	{
		super( TYPE_CHECKBOX );
	}

	public void actionPerformed( ActionEvent e )
	{
		// The state always changes here, so every call fires "selected".
		setSelected( !isSelected() );
	}
}
