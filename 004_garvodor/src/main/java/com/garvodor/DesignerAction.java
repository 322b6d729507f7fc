/*
 * Available once the refresher's model is ready; invoking it starts a RefreshTask with the
 * refresher in both roles unless canRefresh refuses.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

public class DesignerAction extends FormDependentComponent {
	public DesignerAction() {
		HelpKeys.register(this, 7168);
	}

	@Override
	protected boolean isDesignerAvailable() {
		return refresher != null && refresher.getModel().isReady();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (!refresher.canRefresh()) {
			return;
		}

		new RefreshTask(refresher, refresher).execute();
	}
}
