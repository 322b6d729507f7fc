package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.event.ActionEvent;

/**
 * A checkbox action to toggle the layout axis.
 *
 * @see ComponentFilter
 */
class ToggleLayoutAction
	extends ComponentAction
{
	private final int orientation;
	private final int index;
	final ComponentFilter owner;

	/**
	 * Creates a new action.
	 *
	 * @param owner The owner of this action
	 * @param designer The designer to operate on
	 * @param components The components to operate on
	 * @param orientation The orientation
	 * @param index The axis index
	 */
	ToggleLayoutAction(ComponentFilter owner, DesignContext designer,
					   FormComponent[] components, int orientation, int index) {
		super(1, designer, components, null);
		this.owner = owner;
		this.orientation = orientation;
		this.index = index;

		// set action text and icon
		int aid;
		// The label set depends on both orientation and whether index is 0. Any non-zero index
		// uses the second pair.
		if (index == 0)
			aid = (orientation == 0 ? 5376 : 5888);
		else
			aid = (orientation == 0 ? 5632 : 6144);
		LayoutResources.addActionLabels(this, aid);
	}

	/**
	 * axes[0] is the current axis index, or -1 if none is set. axes[1] is a bitmask of allowed
	 * indices. The action is enabled only if every component allows this index and at least one
	 * has an axis set. It is shown selected only if every set axis equals index. An empty array
	 * gives disabled and unselected.
	 */
	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		boolean applicableIsSet = false;
		boolean pushedIsSet = false;
		if (components.length > 0) {
			boolean allApplicable = true;
			boolean pushed = false;
			boolean otherPushed = false;
			for (FormComponent c : components) {
				String compName = c.getName();
				ComponentId compId = owner.model.componentRegistry.lookup(compName);
				int[] axes = owner.model.layoutInfo.getAxes(compId, orientation);
				if ((axes[1] & (1 << index)) == 0)
					allApplicable = false;
				if (axes[0] != -1) {
					if (axes[0] == index)
						pushed = true;
					else
						otherPushed = true;
				}
			}
			applicableIsSet = (allApplicable && (pushed || otherPushed));
			pushedIsSet = (pushed && !otherPushed);
		}

		// set push state
		setSelected(pushedIsSet);

		return applicableIsSet;
	}

	@Override
	protected void performOn(ActionEvent e, FormComponent[] components) {
		boolean wasChanged = false;
		for (FormComponent c : components) {
			String compName = c.getName();
			ComponentId compId = owner.model.componentRegistry.lookup(compName);
			int[] axes = owner.model.layoutInfo.getAxes(compId, orientation);

			// Only components that allow this index and are not already on it are changed. A
			// refresh happens only after a real change.
			if ((axes[1] & (1 << index)) != 0 && axes[0] != index) {
				owner.model.layoutInfo.setAxis(compId, orientation, index);
				wasChanged = true;
			}
		}

		if (wasChanged)
			owner.refresh();
	}
}
