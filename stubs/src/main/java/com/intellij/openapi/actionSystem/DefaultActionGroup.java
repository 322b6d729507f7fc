package com.intellij.openapi.actionSystem;

import java.util.ArrayList;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a group that keeps its child actions in a list.
 */
public class DefaultActionGroup
	extends ActionGroup
{
	private final ArrayList<AnAction> children = new ArrayList<>();

	public DefaultActionGroup() {
	}

	public DefaultActionGroup( String text, boolean popup ) {
		super( text, popup );
	}

	public void add( AnAction action ) {
		children.add( action );
	}

	/**
	 * Places the action before or after the child registered under the constraints' action id,
	 * or at the end when there is no such child.
	 */
	public void add( AnAction action, Constraints constraints ) {
		AnAction relative = ActionManager.getInstance().getAction( constraints.relativeToActionId );
		int index = children.indexOf( relative );
		if( index < 0 || constraints.anchor == Anchor.LAST )
			children.add( action );
		else if( constraints.anchor == Anchor.FIRST )
			children.add( 0, action );
		else
			children.add( constraints.anchor == Anchor.AFTER ? index + 1 : index, action );
	}

	public void addSeparator() {
		children.add( Separator.getInstance() );
	}

	public int getChildrenCount() {
		return children.size();
	}

	@Override
	public AnAction[] getChildren( AnActionEvent e ) {
		return children.toArray( new AnAction[children.size()] );
	}
}
