package com.intellij.openapi.actionSystem;

import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.AbstractButton;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a tool bar: a panel with a button per action of the group.
 */
public class ActionToolbar
{
	private final String place;
	private final ActionGroup group;
	private final JPanel component;

	/**
	 * The horizontal flag is ignored, so buttons always flow left to right, and separators are
	 * dropped; the IDE's toolbar honours its orientation and draws separators.
	 */
	ActionToolbar( String place, ActionGroup group, boolean horizontal ) {
		this.place = place;
		this.group = group;
		component = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		for( AnAction action : group.getChildren( null ) ) {
			if( action instanceof Separator )
				continue;
			component.add( createButton( action ) );
		}
	}

	private JComponent createButton( AnAction action ) {
		if( action instanceof com.intellij.openapi.actionSystem.ex.CustomComponentAction )
			return ((com.intellij.openapi.actionSystem.ex.CustomComponentAction)action).createCustomComponent( action.getTemplatePresentation() );
		Presentation p = action.getTemplatePresentation();
		AbstractButton button = (action instanceof ToggleAction) ? new JToggleButton() : new JButton();
		button.setIcon( p.getIcon() );
		if( p.getIcon() == null )
			button.setText( p.getText() );
		button.setToolTipText( p.getText() );
		button.addActionListener( e -> ActionManager.getInstance().tryToExecute( action, null, button, place, true ) );
		return button;
	}

	public JComponent getComponent() {
		return component;
	}
}
