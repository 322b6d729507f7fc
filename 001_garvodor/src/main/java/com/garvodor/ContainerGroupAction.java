/*
 * Offers to group selected sibling components into a new container and performs the grouping
 * through the form model of the designer that shows their parent. isApplicable also renames the
 * action after the container the handler would create, so the shown name follows the current
 * selection.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormWindow;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Groups the selected components into a new parent container.
 */
public class ContainerGroupAction
	extends ComponentSelectionAction
{
	public ContainerGroupAction(DesignContext context) {
		super(context, null);
		ActionResources.configureAction(this, 2816);
	}

	@Override
	protected boolean isApplicable(FormComponent[] components) {
		// Grouping needs at least one component and a single common parent. Non-visual components
		// and windows are never grouped.
		if (components.length == 0 || !SelectionUtil.haveSameParent(components))
			return false;

		// check for all selected components whether they can be put into a container
		for (FormComponent component : components) {
			if (component instanceof FormNonVisual ||
				component instanceof FormWindow)
				return false;
		}

		// check whether selected components can be put into new parent container
		ContainerGroupHandler handler = findHandler(components[0].getParent());
		if (handler != null && handler.canGroup(components)) {
			// Side effect: the action label is rebuilt from the handler's container name each time
			// the check passes.
			String parentName = handler.getContainerName();
			putValue(Action.NAME, ActionResources.formatMessage(2822,
				new Object[] { StringUtils.toDisplayName(parentName) }));
			return true;
		}

		return false;
	}

	@Override
	protected void performGroup(ActionEvent e, FormComponent[] components) {
		// get handler
		FormContainer parent = components[0].getParent();
		ContainerGroupHandler handler = findHandler(parent);
		if (handler == null)
			return;

		DesignerViewContext designer = (handler instanceof DesignerViewContext)
			? (DesignerViewContext)handler
			: DesignerLookup.findDesigner(parent);

		// The designer selects all before grouping and deletes its selection afterwards.
		// handler.group receives the components sorted, together with the event's modifier keys.
		designer.selectAll();
		handler.group(SelectionUtil.sortComponents(components), e.getModifiers());
		designer.deleteSelection();
	}

	private ContainerGroupHandler findHandler(FormContainer parent) {
		DesignerViewContext context = DesignerLookup.findDesigner(parent);
		// Returns null when no designer shows the parent, which makes the action inapplicable.
		return (context != null) ? context.getFormModel() : null;
	}
}
