/*
 * Toolbar button action that does not run a command of its own but opens a popup menu built from
 * the ActionGroup given at construction. When the platform combo-arrow icon can't be loaded, the
 * button falls back to a bundled arrow image.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.IconLoader;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Action that does not execute when press the button but shows a popup with actions of an action group.
 */
public class ActionGroupPopupAction
	extends AnAction
	implements DumbAware
{
	private static final Icon ARROW_ICON = IconLoader.getIcon( "/general/comboArrow.png" );

	private final ActionGroup group;

	public ActionGroupPopupAction( ActionGroup group ) {
		// Text and description are null, so the button shows only the arrow icon.
		super( null, null,
			ARROW_ICON != null ? ARROW_ICON : com.garvodor.IconLoader.loadIcon( "com/formdev/toolkit/resources/toolbar_group_arrow.png" ) );
		this.group = group;
	}

	public ActionGroup getGroup() {
		return group;
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		// The popup is anchored at x 0 and y equal to the component's height, so its top edge
		// lines up with the bottom edge of the clicked button.
		Component component = e.getInputEvent().getComponent();
		ApplicationAccess.getInstance()
			.getUiFactory()
			.createPopupMenu( group )
			.show( component, 0, component.getHeight() );
	}
}
