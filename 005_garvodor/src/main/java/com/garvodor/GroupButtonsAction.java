package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

/** Fügt ausgewählte Buttons einer gemeinsamen ButtonGroup hinzu. */
@SuppressWarnings("serial")
class GroupButtonsAction
	extends CustomizeAction
{
	final BorderFactory2 factory;

	GroupButtonsAction(final BorderFactory2 outerClass, final DesignContext context) {
		super(context, "group-buttons");
		factory = outerClass;

		FormMessages.addStrings(this, 256);
	}

	/** Aktiviert, wenn alle Komponenten Buttons sind, höchstens eine ButtonGroup
	 *  verwendet wird und mindestens ein Button noch keiner ButtonGroup angehört. */
	@Override
	protected boolean isApplicable(final FormComponent[] selectedComponents) {
		// An empty selection never enables the action.
		if(selectedComponents.length == 0) return false;

		String groupName = null;
		boolean hasNull = false;

		for(FormComponent formComp : selectedComponents) {
			// check whether it is a button
			Class<?> bvc = factory.findClass(formComp.getClassName());
			// An unknown class (null) or a class that is not a button disables the action.
			if(bvc == null || !BorderFactory2.isButtonClass(bvc))
				return false;

			// check button names
			String currentName = BorderFactory2.getButtonGroupName(formComp);
			if(currentName == null)
				hasNull = true;
			// Remembers the first non-null group name; any other name rejects the selection.
			if(groupName == null)
				groupName = currentName;
			else if(currentName != null && !groupName.equals(currentName))
				return false;
		}

		// accept only if at least one button is not yet grouped
		return hasNull;
	}

	@Override
	protected void performAction(final ActionEvent e, final FormComponent[] comps) {
		// A single button is not grouped; an info message is shown instead.
		if(comps.length <= 1) {
			MessageDialog.showInfoMessage(designer, FormMessages.lookup(262), FormMessages.lookup(263));
			return;
		}

		// die erste gefundene ButtonGroup-Name (null, falls kein Name gewählt)
		String firstName = null;
		// Reuses the first existing group, so buttons already grouped keep their group.
		for(FormComponent fc : comps) {
			String groupName = BorderFactory2.getButtonGroupName(fc);
			if(groupName == null) continue;

			firstName = groupName;
			break;
		}

		// Gruppennamen generieren, falls noch kein Name ausgewählt.
		String buttonGroupClass = ButtonGroup.class.getName();
		if(firstName == null) {
			// A new name also needs a ButtonGroup object added to the root, so the references
			// below resolve.
			firstName = BorderFactory2.generateName(designer, buttonGroupClass);
			FormNonVisual nvo = new FormNonVisual(buttonGroupClass);
			nvo.setName(firstName);
			designer.getModel().getRoot().add(nvo, new FormLayoutConstraints(null));
		}

		// Ausgewählte Komponenten in eine gemeinsame Button-Gruppe packen.
		for(FormComponent fc : comps) {
			// Only ungrouped buttons get the reference; existing ones are left unchanged.
			if(fc.getProperty("$buttonGroup") == null)
				fc.setProperty("$buttonGroup", new FormReference(firstName));
		}
	}
}
