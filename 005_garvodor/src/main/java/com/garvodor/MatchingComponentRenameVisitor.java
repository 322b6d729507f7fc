package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;

/**
 * Adds getter checks for all components whose container has a matching class name.
 * Skips the changed component itself.
 */
class MatchingComponentRenameVisitor
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormComponent component;
	final FormModel model;
	final String currentClassName;
	final String previousClassName;

	MatchingComponentRenameVisitor(JavaCodeChangeProcessor owner, FormComponent component, FormModel model, String currentClassName, String previousClassName) {
		this.owner = owner;
		this.component = component;
		this.model = model;
		this.currentClassName = currentClassName;
		this.previousClassName = previousClassName;
	}

	@Override
	public boolean visit(FormComponent comp) {
		// The changed component is skipped; its own getter is handled by the return type change.
		if (comp == component)
			return true; // skip the changed component itself

		// Only getters now belonging to currentClassName are checked, and each check targets
		// previousClassName. There the getter is removed because the component's class no longer
		// matches.
		if (owner.shouldGenerateVariable(model, comp) &&
			StringUtils.equals((Object) currentClassName, (Object) owner.getContainerName(comp)))
		{
			owner.addGetterChange(comp, previousClassName);
		}
		return true;
	}
}
