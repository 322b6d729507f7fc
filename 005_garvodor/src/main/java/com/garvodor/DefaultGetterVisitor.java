/*
 * Runs when the form default for getters is switched off. It queues a getter check for each
 * component that no longer gets a generated getter.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Adds getter checks for all components without getter except the root.
 */
class DefaultGetterVisitor
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormModel model;

	DefaultGetterVisitor(JavaCodeChangeProcessor owner, FormModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public boolean visit(FormComponent component) {
		// The root is skipped. The check records the container class, so writing the changes can
		// remove that getter if it is still not needed.
		if (!owner.shouldGenerateVariable(model, component) &&
			!(component instanceof FormRoot))
		{
			String containerName = owner.getContainerName(component);
			owner.addGetterChange(component, containerName);
		}

		return true;
	}
}
