/*
 * Queues, for every getter-generating component except the root, a change that rewrites the
 * getter's return expression from the old member name to the new one.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;

/**
 * Updates the member variable names returned by the getters of all components
 * when the member variable prefix changes.
 */
class MemberVariableNameVisitor
	implements FormComponentVisitor
{
	final JavaCodeChangeProcessor owner;
	final FormModel model;
	/**
	 * Holds the raw property values, which are cast to String. A null prefix makes buildMemberName
	 * fall back to the code settings default.
	 */
	final Object oldPrefix;
	final boolean useThis;
	final Object newPrefix;

	MemberVariableNameVisitor(JavaCodeChangeProcessor owner, FormModel model, Object oldPrefix, boolean useThis, Object newPrefix) {
		this.owner = owner;
		this.model = model;
		this.oldPrefix = oldPrefix;
		this.useThis = useThis;
		this.newPrefix = newPrefix;
	}

	@Override
	public boolean visit(FormComponent component) {
		if (!owner.shouldGenerateVariable(model, component) ||
			component instanceof FormRoot)
		{
			return true;
		}

		String parentName = owner.getContainerName(component);
		String name = ComponentCreator.getVariableName(component);
		ChangeRecord change = new ChangeRecord();
		// For example, with name "button", old prefix "m" and useThis true, the old expression is
		// "this.mButton", because a lowercase last prefix character capitalizes the name. With new
		// prefix "_" it becomes "this._button".
		change.setReturnExpression(
			parentName, owner.toGetterName(name),
			owner.buildMemberName(model, name, (String) oldPrefix, useThis),
			owner.buildMemberName(model, name, (String) newPrefix, useThis));
		owner.pendingChanges.add(change);

		return true;
	}
}
