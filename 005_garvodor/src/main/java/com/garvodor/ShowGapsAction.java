/*
 * Toggle for showing gaps: its first state comes from GroupLayoutHandler, and its state after each
 * toggle is saved in the preferences under grouplayout.showgaps.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

/**
 * Toggle action for showing gaps in the design.
 */
class ShowGapsAction extends ToggleAction2 {
	ShowGapsAction() {
		UiStrings.applyFlags(this, 7936);
		setSelected(GroupLayoutHandler.isShowGapsEnabled());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		PreferencesUtils.putBooleanOrRemove(AppContext.getPreferences(),
			"grouplayout.showgaps", isSelected(), true);
	}
}
