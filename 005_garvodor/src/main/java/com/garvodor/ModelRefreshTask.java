/*
 * Builds views for the root's children in two passes. The first pass creates each child's view and
 * appends it, with its converted constraints, to the root container through the root's layout
 * handler. The second pass applies references once every child view exists. A failing component is
 * reported and the loop moves on. Afterwards the selection is cleared, the view refreshed, and the
 * model handed to the binding.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

class ModelRefreshTask implements Runnable {
	final FormRoot root;
	final ClassResolver layoutMap;
	final FormModel model;
	final DesignPane controller;

	ModelRefreshTask(DesignPane controller, FormRoot root, ClassResolver layoutMap,
		FormModel model)
	{
		this.controller = controller;
		this.root = root;
		this.layoutMap = layoutMap;
		this.model = model;
	}

	@Override
	public void run() {
		ContainerNode parent = controller.initRoot(root);

		ContainerHandler layout = controller.getLayoutHandler(root);

		// create components
		for (int i = 0; i < root.getComponentCount(); i++) {
			FormComponent comp = root.getComponent(i);
			try {
				// create component and add to parent
				layout.addComponent(parent, controller.createView(
					layoutMap, comp), controller.createConstraints(
					layoutMap, layout, comp.getConstraints()), -1);
			} catch (Exception ex) {
				controller.designContext.showError(
					null,
					Messages4.getString(2304),
					ex);
			} catch (AssertionError ae) {
				// Assertion errors during creation are only printed, so the remaining children are
				// still built.
				ae.printStackTrace();
			}
		}

		// References are applied only after the first loop has created a view for every child.
		for (int i = 0; i < root.getComponentCount(); i++) {
			FormComponent comp = root.getComponent(i);
			try {
				controller.applyReferences(layoutMap, comp);
			} catch (Exception ex2) {
				controller.designContext.showError(
					null,
					Messages4.getString(2304),
					ex2);
			}
		}

		controller.view.setSelection(null);
		controller.view.refresh();

		if (controller.binding != null) {
			controller.binding.setModel(model);
		}
	}
}
