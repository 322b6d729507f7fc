/*
 * Property-sheet entry that lists bindings: either those involving one component, or all bindings
 * of one binding group. getChildProperties builds a fresh BindingProperty for each binding on
 * every call, and both action lists offer adding a binding through AddBindingAction.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;

import javax.swing.Action;

/**
 * Property of a component or binding group.
 * Returns properties that represent the component bindings or bindings group.
 *
 * @see BindingProperty
 */
public class BindingsNode
	extends SimpleProperty
{
	final DesignContext formModel;
	final FormComponent component; // may be null
	private final FormBindingGroup group; // may be null
	private Action[] actions;

	public BindingsNode(DesignContext formModel, FormComponent component) {
		this(formModel, component, null);
	}

	public BindingsNode(DesignContext formModel, FormBindingGroup group) {
		this(formModel, null, group);
	}

	private BindingsNode(DesignContext formModel, FormComponent component, FormBindingGroup group) {
		// The property name differs for group and component nodes, and the node is always marked
		// preferred.
		super(
			(group != null) ? "bindings.group" : "bindings",
			BindingStrings.getString(7680),
			null);
		setPreferred(true);
		this.formModel = formModel;
		this.component = component;
		this.group = group;
	}

	@Override
	public String getLabel() {
		return BindingStrings.getString(7681);
	}

	@Override
	public boolean isExpandable() {
		return false;
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object val) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public BindingHandle[] getChildProperties() {
		boolean isComponent = (component != null);
		String componentName = isComponent ? component.getName() : null;

		// Component bindings are looked up by component name in the component's model, while group
		// nodes use the group's own list.
		FormBinding[] bindings = isComponent
			? BindingUtils.findBindings(component.getModel(), componentName, true, true)
			: group.getBindings();

		var props = new BindingHandle[bindings.length];
		for (int i = 0; i < bindings.length; i++) {
			// For a component, the entry shows the source side when the component is the binding's
			// source and the target side otherwise. Group entries always show the source side, and
			// only component entries are editable.
			boolean isSource = isComponent
				? componentName.equals(bindings[i].getSource())
				: true;

			props[i] = new BindingProperty(formModel, bindings[i], isComponent, isSource);
		}

		// Only component entries are sorted; group entries keep the group's order.
		if (isComponent)
			ColoredGroupProperty.sortChildren(props);

		return props;
	}

	public boolean isGroup() {
		return group != null;
	}

	@Override
	public Action[] getActions() {
		// Created on first use and reused on later calls.
		if (actions == null) {
			actions = new Action[] {
				new AddBindingAction(this)
			};
		}
		return actions;
	}

	@Override
	public ActionGroup createActions(BindingHandle[] properties) {
		return new ActionGroup(
			new AddBindingAction(this));
	}
}
