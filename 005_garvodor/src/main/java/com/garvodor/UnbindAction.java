/*
 * Removes bindings that tie a selected property node to form components. isAffected, which drives
 * enabling, accepts only ComponentSelection nodes and checks component names with the selection
 * context's NameMatcher. performAction then removes each binding whose source or target is the
 * component and whose source or target path ends in the node's name. A ContainerItem node applies
 * to each of its objects, and any other node to its single selected object.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormObject;

import java.awt.event.ActionEvent;

public class UnbindAction
extends ComponentActionBase
{
	public UnbindAction() {
		BindingResources.applyActionText(this,6656);
	}

	/**
	 * Stops at the first affected node; an empty array gives false.
	 */
	public static boolean isAnyAffected(BindingHandle[] nodes) {
		for (BindingHandle node : nodes) {
			if (isAffected(node))
				return true;
		}

		return false;
	}

	/**
	 * Nodes that are not a ComponentSelection never enable the action.
	 */
	private static boolean isAffected(BindingHandle node) {
		if (!(node instanceof ComponentSelection))
			return false;

		boolean bStatus = false;

		// get property name
		String name = node.getName();
		NameMatcher matcher = ((ComponentSelection)node).getContext().getMatcher();
		// process all components
		if (node instanceof ContainerItem) {
			// For a container node, one matching component is enough.
			FormObject[] objects = ((ContainerItem)node).getObjects();
			for(FormObject obj : objects)
            {
				if (matchesComponent(obj, name, matcher))
					return true;
			}
		} else {
			// process single component
			FormObject obj = ((ComponentSelection)node).getSelectedObject();
			if (matchesComponent(obj, name, matcher))
				bStatus = true;
		}
		return bStatus;
	}

	/**
	 * A non-zero match result counts as a match; objects that are not FormComponents never match.
	 */
	private static boolean matchesComponent(FormObject obj,String name,NameMatcher matcher) {
		return obj instanceof FormComponent &&
			matcher.match(((FormComponent)obj).getName(), name) != 0;
	}

	@Override
	protected Boolean isEnabledFor(BindingHandle[] nodes) {
		return isAnyAffected(nodes);
	}

	@Override
	protected boolean isEnabledFor(BindingHandle node) {
		return isAffected(node);
	}

	/**
	 * Expects a node that is a ContainerItem or a ComponentSelection, the types that isAffected
	 * accepts.
	 */
	@Override
	protected void performAction(BindingHandle node, ActionEvent event) {
		// get property name
		String name = node.getName();

		// process all components
		if (node instanceof ContainerItem) {
			FormObject[] objects = ((ContainerItem)node).getObjects();
			for (FormObject object : objects) {
				unbindMatching(object, name);
			}
		} else {
			// process single component
			FormObject obj = ((ComponentSelection)node).getSelectedObject();
			unbindMatching(obj, name);
		}
	}

	/**
	 * Non-component objects are ignored.
	 */
	private void unbindMatching(FormObject obj, String name) {
		if (!(obj instanceof FormComponent))
			return;

		FormComponent comp = (FormComponent) obj;
		String compName = comp.getName();

		FormBinding[] bindings = BindingUtils.findBindings(comp.getModel(), compName, true, true);
		for (FormBinding binding : bindings) {
			// A binding is removed when this component is its source and the name from its source
			// path equals the node name, or likewise for target and target path.
			if ((name.equals(BindingUtils.nameFromPath(binding.getSourcePath())) && compName.equals(binding.getSource())) ||
				(name.equals(BindingUtils.nameFromPath(binding.getTargetPath())) && compName.equals(binding.getTarget())))
				BindingUtils.removeBinding(binding);
		}
	}
}
