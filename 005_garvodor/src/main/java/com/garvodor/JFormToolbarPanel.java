/*
 * BorderLayout panel that holds at most one toolbar beside its content. setActions builds a
 * platform action toolbar from an action group and places it at the top or the left. setToolbar
 * swaps in a given component at the same position.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JFormToolbarPanel
	extends JPanel
{
	private JComponent toolbar;
	private Object constraint;

	public JFormToolbarPanel() {
		super( new BorderLayout() );
	}

	public void setActions( ActionGroup actions, String place ) {
		// Defaults to a horizontal toolbar at the top.
		setActions( actions, place, true );
	}

	public void setActions( ActionGroup actions, String place, boolean horizontal ) {
		// The previous toolbar is removed first, so only one stays. The group is wrapped in
		// ActionMenuGroup before the action manager builds the toolbar for the given place.
		if( toolbar != null )
			remove( toolbar );

        ActionMenuGroup actionToolbar = new ActionMenuGroup( actions, false );
        toolbar = ActionManager.getInstance().createActionToolbar( place, actionToolbar, horizontal ).getComponent();
		// Horizontal toolbars go NORTH and vertical ones WEST. The constraint is kept for
		// setToolbar; the bindings and error log views pass false, so their toolbars sit at the
		// left.
		constraint = horizontal ? BorderLayout.NORTH : BorderLayout.WEST;

		add( toolbar, constraint );
	}

	JComponent getToolbar() {
		return toolbar;
	}

	/**
	 * Reuses the constraint from the last setActions call. Before any such call it is null, which
	 * BorderLayout treats as center. A null toolbar only removes the old one.
	 */
	void setToolbar( JComponent newToolbar ) {
		// remove already added toolbar
		if( toolbar != null )
			remove( toolbar );

		toolbar = newToolbar;

		// add new toolbar
		if( toolbar != null )
			add( toolbar, constraint );
	}
}
