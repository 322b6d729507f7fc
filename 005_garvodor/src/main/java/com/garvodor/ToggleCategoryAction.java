/*
 * Passes the negation of f() to a() for each BeanCategory in the manager's tree selection. Other
 * selected nodes are skipped, and with no selection the action does nothing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class ToggleCategoryAction
	extends ToggleAction2
{

	final PaletteManagerDialog manager;

	public ToggleCategoryAction( PaletteManagerDialog owner ) {
		this.manager = owner;
		Messages.a( this, 3584 );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {

		// get and check selection
		TreePath[] tpaths = manager.tree.getSelectionPaths();
		if( tpaths == null )
			return;

		for( TreePath tpath : tpaths ) {
			Object lastPath = tpath.getLastPathComponent();
			if( lastPath instanceof BeanCategory ) {
				BeanCategory category = (BeanCategory) lastPath;
				category.a( !category.f() );
			}
		}
	}
}
