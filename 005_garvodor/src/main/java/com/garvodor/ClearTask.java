/*
 * Tears down the pane's views in a fixed order. It clears the binding, removes every known view
 * node from the view, and disposes each layout handler. Finally it closes the view and reports a
 * failing close through the design context instead of throwing.
 */
package com.garvodor;

import java.util.Iterator;

class ClearTask implements Runnable {
	final DesignPane controller;

	ClearTask(DesignPane controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		// The binding and the view are each checked for null, so clearing works even when neither
		// was ever set.
		if (controller.binding != null) {
			controller.binding.clear();
		}

		if (controller.view != null) {
			for (ComponentNode dc : controller.componentsByView.keySet()) {
				controller.view.removeView(dc);
			}
		}

		for (Iterator<ContainerHandler> it = controller.layoutsByContainer.values().iterator(); it.hasNext();) {
			ContainerHandler layout = it.next();
			layout.dispose();
		}

		if (controller.view != null) {
			try {
				controller.view.close();
			} catch (Exception ex) {
				controller.designContext.showError(
					null,
					Messages4.getString(2314),
					ex);
			}
		}
	}
}
