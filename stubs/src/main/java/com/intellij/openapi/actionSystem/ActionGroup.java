package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a group of actions.
 */
public abstract class ActionGroup
	extends AnAction
{
	public ActionGroup() {
	}

	public ActionGroup( String text, boolean popup ) {
		super( text );
	}

	public abstract AnAction[] getChildren( AnActionEvent e );

	@Override
	public void actionPerformed( AnActionEvent e ) {
	}
}
