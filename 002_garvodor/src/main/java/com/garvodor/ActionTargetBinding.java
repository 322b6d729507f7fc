/*
 * Binds an action to a form editor part and that part's form model; performing the action disables
 * saving on the SWT display thread.
 */
package com.garvodor;

import java.awt.event.ActionEvent;

import org.eclipse.swt.widgets.Display;

public class ActionTargetBinding extends AbstractModelAction {
	private FormEditorPart target;

	public void setTarget(FormEditorPart target) {
		this.target = target;
		setModel((target != null) ? target.getFormModel() : null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Display.getDefault().asyncExec(() -> {
			// The target is checked when the queued task runs, not when it is queued.
			if (target == null) {
				return;
			}
			target.setSaveEnabled(false, false);
		});
	}
}
