/*
 * Loads component names through the design pane, starting at the given model's root.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

class PropertyTask implements Runnable {
	final FormModel model;
	final DesignPane controller;

	PropertyTask(DesignPane controller, FormModel model) {
		this.controller = controller;
		this.model = model;
	}

	@Override
	public void run() {
		controller.loadComponentNames(model.getRoot());
	}
}
