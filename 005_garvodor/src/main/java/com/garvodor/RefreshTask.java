/*
 * Rebuilds the pane's component views from the current model root, using the design context's
 * class resolver. It then hands the model to the binding when one is set.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

class RefreshTask implements Runnable {
	final DesignPane controller;

	RefreshTask(DesignPane controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		FormModel model = controller.designContext.getModel();
		controller.createComponents(controller.designContext.getClassResolver(),
			model.getRoot());

		if (controller.binding != null) {
			controller.binding.setModel(model);
		}
	}
}
