package com.garvodor;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The designer's tool bar: not floatable; actions become tool buttons (toggle buttons for check
 * box and radio actions), separators follow the tool bar's orientation.
 */
public class FormToolBar
	extends JToolBar
{
	public FormToolBar() {
		this( HORIZONTAL );
	}

	public FormToolBar( int orientation ) {
		super( orientation );
		setFloatable( false );
	}

	/**
	 * Adds the actions in order; a null entry adds a separator.
	 */
	public void addAllActions( Action[] actions ) {
		for( Action action : actions ) {
			if( action == null )
				addSeparator();
			else if( action instanceof SharedAction )
				addAction( (SharedAction) action );
			else
				add( action );
		}
	}

	/**
	 * Flag 0 adds a tool button, 1 and 2 (check box, radio) a toggle button.
	 */
	public void addAction( SharedAction action ) {
		if( action.getFlags() == 0 )
			add( action );
		else
			add( new ToolToggleButton( action ) );
	}

	@Override
	protected JButton createActionComponent( Action a ) {
		return new ActionToolButton( a );
	}

	@Override
	public void addSeparator( Dimension size ) {
		add( new OrientedToolBarSeparator( this, size ) );
	}
}
