/*
 * Runs when the form default for local variables is switched on. It queues a getter check for each
 * component whose getter setting is still enabled.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Adds getter checks for all components with enabled getter except the root.
 */
class DefaultLocalVisitor
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormModel model;

	DefaultLocalVisitor(JavaCodeChangeProcessor owner, FormModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public boolean visit(FormComponent component) {
		// Uses isGetterEnabled rather than shouldGenerateVariable. When the changes are written, a
		// getter that shouldGenerateVariable now rejects, for example a suppressed variable, is
		// removed.
		if (owner.isGetterEnabled(model, component) &&
			!(component instanceof FormRoot))
		{
			String containerName = owner.getContainerName(component);
			owner.addGetterChange(component, containerName);
		}

		return true;
	}
}
