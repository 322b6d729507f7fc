package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marker action for section titles within menus.
 * 
 */
public class TitleAction
	extends AbstractAction
{
	/**
	 * Create a TitleAction with a name.
	 * 
	 * @param name title name
	 */
	public TitleAction( String name )
	{
		super( name );
	}

	/**
	 * Titles only mark sections, so performing one does nothing.
	 */
	public void actionPerformed( ActionEvent e )
	{
	}
}
