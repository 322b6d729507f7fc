package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * A shared action with a selected state (check box menu item or toggle button) that flips the
 * state when it is performed. Subclasses call {@code super.actionPerformed(e)} first and then
 * read the new state with {@link #isSelected()}.
 */
public abstract class AbstractToggle
	extends SharedAction
{
	@Override
	public void actionPerformed( ActionEvent e ) {
		setSelected( !isSelected() );
	}
}
