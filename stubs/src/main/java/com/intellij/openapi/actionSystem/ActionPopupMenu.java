package com.intellij.openapi.actionSystem;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a popup menu with an item per action of the group.
 */
public class ActionPopupMenu
{
	private final JPopupMenu component = new JPopupMenu();

	ActionPopupMenu( String place, ActionGroup group ) {
		for( AnAction action : group.getChildren( null ) ) {
			if( action instanceof Separator ) {
				component.addSeparator();
				continue;
			}
			Presentation p = action.getTemplatePresentation();
			JMenuItem item = new JMenuItem( p.getText(), p.getIcon() );
			item.addActionListener( e -> ActionManager.getInstance().tryToExecute( action, null, item, place, true ) );
			component.add( item );
		}
	}

	public JPopupMenu getComponent() {
		return component;
	}
}
