package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.event.ActionEvent;

/**
 * A duplicate action to duplicate components.
 */
class DuplicateComponentsAction
	extends ComponentAction
{
	DuplicateComponentsAction(DesignContext designer) {
		super(designer, "duplicate"); //NON-NLS
		MessageTable.applyActionText(this, 8960);
	}

	@Override
	protected boolean isEnabledFor(FormComponent[] components) {
		// Disabled for empty arrays, the form root and windows (which are not copied).
		if(components.length < 1 ||
			ComponentSelectionUtil.isRootSelected((FormSelectable[]) components) ||
			ComponentCreator.containsNonMovable(components))
		{
			return false;
		}

		// Only the first component's parent decides. Without a layout handler for it, duplication
		// is disabled.
		ContainerHandler actionContext =
			designer.getContainerHandler(components[0].getParent());
		if (actionContext != null)
			return actionContext.canAppend(components);
		return false;
	}

	@Override
	public void performOn(ActionEvent e, FormComponent[] components) {
		ContainerHandler actionContext =
			designer.getContainerHandler(components[0].getParent());
		// Relies on isEnabledFor having found a handler. The begin and end calls bracket the
		// duplication.
		actionContext.beginUpdate();
		actionContext.appendComponents(components);
		actionContext.endUpdate();
	}
}
