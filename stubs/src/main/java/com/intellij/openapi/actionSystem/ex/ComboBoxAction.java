package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: an action that shows a drop-down button.
 */
public abstract class ComboBoxAction
	extends AnAction
	implements CustomComponentAction
{
	protected abstract DefaultActionGroup createPopupActionGroup( JComponent button );

	/**
	 * Does nothing here; the IDE's combo box action opens its popup when it is performed.
	 */
	@Override
	public void actionPerformed( AnActionEvent e ) {
	}

	@Override
	public JComponent createCustomComponent( Presentation presentation ) {
		JButton button = new JButton( presentation.getText(), presentation.getIcon() );
		button.addActionListener( e -> com.intellij.openapi.actionSystem.ActionManager.getInstance()
			.createActionPopupMenu( "", createPopupActionGroup( button ) ).getComponent().show( button, 0, button.getHeight() ) );
		return button;
	}
}
