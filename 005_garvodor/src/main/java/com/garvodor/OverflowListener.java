package com.garvodor;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * Overflow panel listener.
 */
class OverflowListener
	extends ComponentAdapter
	implements ActionListener
{
	final OverflowPanel panel;

	OverflowListener(OverflowPanel param) {
		super();
		panel = param;
	}

	/**
	 * Shows the arrow button whenever the toolbar's last component no longer fits in the toolbar's
	 * visible width.
	 */
	public void componentResized(ComponentEvent e) {
		// check if last component is visible
		Component last = panel.toolbar.getComponent(panel.toolbar.getComponentCount() - 1);
		panel.overflowPanel.setVisible(!panel.isComponentVisible(panel.toolbar.getVisibleRect(), last));
	}

	/**
	 * Builds the menu from the first component that does not fit through to the end of the
	 * toolbar.
	 */
	public void actionPerformed(ActionEvent e) {
		Rectangle rect = panel.toolbar.getVisibleRect();
		Component[] components = panel.toolbar.getComponents();

		// find first invisible component
		for (int i = 0; i < components.length; i++) {
			if (!panel.isComponentVisible(rect, components[i])) {
				// build action group for component action of invisible components
				ActionGroup actionGroup = new ActionGroup();
				ActionGroup currentGroup = null;
				for (int j = i; j < components.length; j++) {
					Component comp = components[j];

					// A drop-down button (its action is a group) contributes the group's default
					// action. Buttons without an action are skipped.
					if (comp instanceof AbstractButton) {
						Action action = ((AbstractButton)comp).getAction();
						if (action instanceof ActionGroup)
							action = ((ActionGroup) action).getDefaultAction();
						if (action != null) {
							if (currentGroup == null)
								currentGroup = new ActionGroup();
							currentGroup.addAction(action);
						}
					} else if (comp instanceof JSeparator && currentGroup != null) {
						// A separator closes the pending run into a nested group. A separator with
						// no pending actions adds nothing, so leading or repeated separators never
						// create empty groups.
						actionGroup.addAction(currentGroup);
						currentGroup = null;
					}
				}
				// Adds the actions that follow the last separator.
				if (currentGroup != null)
					actionGroup.addAction(currentGroup);

				// If none of the hidden components has an action, no menu is shown.
				if (actionGroup.getActionCount() > 0) {
					// show overflow menu
					JPopupMenu menu = panel.createOverflowMenu(actionGroup);
					menu.show(panel.arrowButton, 0, panel.arrowButton.getHeight());
				}
				// Only the first hidden component starts a scan, so the loop ends here.
				break;
			}
		}
	}
}
