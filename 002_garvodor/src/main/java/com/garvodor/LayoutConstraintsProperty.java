/*
 * Exposes a component's layout constraint as a single "value" property backed by a bean
 * PropertyDescriptor. The descriptor supplies the editor class, option values and icons. Reads
 * come from the component's own constraints object, or else from the parent's action context.
 * Writes create and register a constraints object if the component has none. When the descriptor
 * carries swapConstraints set to true, a write also hands the replaced value to a sibling.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;

import javax.swing.Icon;

public class LayoutConstraintsProperty
	extends AbstractNamedItem
{
	private final DesignContext owner;
	private final FormComponent component;
	private final PropertyDescriptor descriptor;

	public LayoutConstraintsProperty(DesignContext p_owner,
		FormComponent p_component,
		PropertyDescriptor p_descriptor)
	{
		super("constraints", //NON-NLS
			(p_descriptor.getDisplayName() != p_descriptor.getName())
				? p_descriptor.getDisplayName()
				: "Layout Constraints", //NON-NLS
			String.class);
		setFlagged(true);

		owner = p_owner;
		component = p_component;
		descriptor = p_descriptor;
	}

	@Override
	public Class<?> getEditorClass() {
		return descriptor.getPropertyEditorClass();
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return descriptor instanceof AxisPropertyDescriptor
			? ((AxisPropertyDescriptor)descriptor).getPropertyEditor()
			: null;
	}

	@Override
	public Object[] getOptionValues() {
		return BeanInfoUtils.getEnumerationValues(descriptor);
	}

	@Override
	public Icon[] getIcons(Object[] values) {
		return BeanInfoUtils.getEnumerationIcons(descriptor);
	}

	@Override
	public Object getValue() {
		FormLayoutConstraints constraints = component.getConstraints();

		// Own constraints take precedence; the parent's context is consulted only when the
		// component has none.
		if (constraints != null) {
			return constraints.getProperty("value"); //NON-NLS
		}
		else {
			FormContainer parent = component.getParent();

			if (parent != null) {
				ActionContext2 actionContext = owner.getContextFor(parent);

				if (actionContext != null) {
					// The context looks the value up by the component's key from the owner, not by
					// the component object.
					return actionContext.getValueOf(owner.getComponentKey(component));
				}
			}
		}

		// Null when there are no constraints, no parent, or no context for the parent.
		return null;
	}

	@Override
	public void setValue(Object p_value) {
		// The NO_VALUE marker is stored as null, which clears the constraint value.
		if (p_value == HelpProvider.NO_VALUE) {
			p_value = null;
		}

		FormContainer parent = component.getParent();
		FormLayoutConstraints constraints = component.getConstraints();

		if (constraints == null) {
			// A component without constraints gets a fresh one first; it is attached to the
			// parent's layout only when both a parent and a layout exist, otherwise it is only
			// modified locally.
			constraints = new FormLayoutConstraints(String.class);

			if (parent != null) {
				FormLayoutManager layoutManager = parent.getLayout();
				if (layoutManager != null) {
					layoutManager.setConstraints(component, constraints);
				}
			}
		}

		// The old value must be read before the set below overwrites it, because the swap needs
		// it.
		String oldValue = constraints.getPropertyString("value"); //NON-NLS
		ComponentCreator.setProperty(constraints, "value", p_value); //NON-NLS

		// give the old value to the sibling that had the new value
		if (descriptor.getValue("swapConstraints") == Boolean.TRUE) //NON-NLS
			swapConstraintValues(component, oldValue, p_value);
	}

	/**
	 * Scans the parent's children in order and gives p_oldValue to the first sibling whose "value"
	 * equals p_newValue, then stops. For example, if A moves from "North" to "South" and B held
	 * "South", B becomes "North". Siblings after the first match are left untouched.
	 */
	public static void swapConstraintValues(FormComponent p_component, Object p_oldValue, Object p_newValue) {
		FormContainer parent = p_component.getParent();
		for (int i = 0, count = parent.getComponentCount(); i < count; i++) {
			FormComponent comp = parent.getComponent(i);
			if (comp == p_component)
				continue;

			FormLayoutConstraints constraints = comp.getConstraints();
			if (constraints != null && p_newValue.equals(constraints.getProperty("value"))) //NON-NLS
			{
				constraints.setProperty("value", p_oldValue); //NON-NLS
				return;
			}
		}
	}

	@Override
	public boolean isModified() {
		return false;
	}
}
