package com.intellij.openapi.actionSystem;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a group of actions.
 */
public abstract class ActionGroup
	extends AnAction
{
	private boolean popup;

	public ActionGroup() {
	}

	public ActionGroup( String text, boolean popup ) {
		super( text );
		this.popup = popup;
	}

	public void setPopup( boolean popup ) {
		this.popup = popup;
	}

	public abstract AnAction[] getChildren( AnActionEvent e );

	@Override
	public void actionPerformed( AnActionEvent e ) {
	}
}
