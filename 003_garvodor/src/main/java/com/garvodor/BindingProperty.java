/*
 * Property-sheet entry for one binding, seen from either its source side or its target side. The
 * display text is that side's path wrapped as EL and quoted, the description comes from
 * BindingUtils, and the editor settings depend on both editable and isSource. The entry supplies
 * the edit, remove and create actions, which all work on the wrapped binding.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;

import java.beans.PropertyEditor;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A property that represents a binding source or target.
 *
 * @see BindingsNode
 */
public class BindingProperty
	extends AbstractDesignerProperty
{
	final DesignContext formModel;
	final FormBinding binding;
	private final boolean editable;
	private final boolean isSource; // relevant to component bindings only
	private Icon icon;
	private Action[] actions;

	public BindingProperty(DesignContext formModel, FormBinding binding, boolean editable, boolean isSource) {
		this.formModel = formModel;
		this.binding = binding;
		this.editable = editable;
		this.isSource = isSource;
	}

	@Override
	public String getDisplayText() {
		String path = isSource ? binding.getSourcePath() : binding.getTargetPath();

		// A missing path is shown as the literal text null.
		if (path != null) {
			path = JavaStringQuoter.quote(BindingUtils.wrapEl(path));
		} else
			path = "null";

		return path;
	}

	@Override
	public String getDescription() {
		return isSource ? BindingUtils.getSourceText(binding) : BindingUtils.getTargetText(binding);
	}

	/**
	 * Editable entries give the bound expression on the source side and nothing on the target
	 * side. Read-only entries give the expression of the opposite side.
	 */
	@Override
	public BindingExpression getEditorSettings() {
		if (editable)
			return isSource ? BindingUtils.getBoundExpression(binding) : null;
		else
			return isSource ? BindingUtils.getTargetExpression(binding) : BindingUtils.getSourceExpression(binding);
	}

	@Override
	public String getLabel() {
		return BindingUtils.getDisplayName(binding);
	}

	@Override
	public Icon getStatusIcon() {
		// Loaded once per instance and cached. The source and target sides use different fragments
		// of the same image resource.
		if (icon == null) {
			icon = IconLoader.loadIcon(isSource
				? "com/garvodor/designer/resources/editors/dirs.png#2_7x9"
				: "com/garvodor/designer/resources/editors/dirs.png#0_7x9");
		}
		return icon;
	}

	@Override
	public Class<?> getType() {
		return null;
	}

	@Override
	public PropertyEditor getPropertyEditor() {
		return new BindingPropertyEditor(this);
	}

	/**
	 * The value is the expression of this entry's own side, whereas read-only entries show the
	 * other side in their editor settings.
	 */
	@Override
	public Object getValue() {
		return isSource ? BindingUtils.getSourceExpression(binding) : BindingUtils.getTargetExpression(binding);
	}

	@Override
	public void setValue(Object val) {
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public Action[] getActions() {
		// Created on first use and reused on later calls.
		if (actions == null) {
			actions = new Action[] {
				new EditBindingAction(),
				new RemoveBindingAction()
			};
		}
		return actions;
	}

	/**
	 * Builds a fresh group on each call and adds CreateBindingAction, which targets this binding's
	 * target.
	 */
	@Override
	public ActionGroup createActions(BindingHandle[] handles) {
		return new ActionGroup(new Action[] {
			new CreateBindingAction(this),
			new EditBindingAction(),
			new RemoveBindingAction()});
	}
}
