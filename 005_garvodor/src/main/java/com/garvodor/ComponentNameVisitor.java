/*
 * Walks a component subtree and queues a getter check for each component that gets a generated
 * getter. Each check is tied to the class that should hold that getter.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;

/**
 * Adds getter checks for all components of a container.
 */
class ComponentNameVisitor
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormModel model;
	final String prefix;

	ComponentNameVisitor(JavaCodeChangeProcessor owner, FormModel model, String prefix) {
		this.owner = owner;
		this.model = model;
		this.prefix = prefix;
	}

	@Override
	public boolean visit(FormComponent component) {
		if (owner.shouldGenerateVariable(model, component)) {
			String parentName = owner.getContainerName(component);
			// When getContainerName returns null, as it does for a component without a parent, the
			// prefix is used instead. The processor passes the container's owner class name as
			// that prefix.
			if (parentName == null)
				parentName = prefix; // use class name of the container
			owner.addGetterChange(component, parentName);
		}
		return true;
	}
}
