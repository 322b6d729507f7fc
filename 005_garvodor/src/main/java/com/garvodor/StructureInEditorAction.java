/*
 * Toggle action shared as one lazily created instance, whose selected flag is read from the stored
 * preferences, defaulting to true. Each setSelected writes the flag back and notifies listeners
 * registered through addChangeListener under PROPERTY_NAME. DumbAware keeps the action available
 * while the IDE is indexing.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

class StructureInEditorAction extends ToggleAction implements DumbAware {
	static final String PROPERTY_NAME = "showStructureInEditor";
	private static final String PREFERENCE_KEY = "showstructureineditor";
	private static StructureInEditorAction instance;

	private boolean selected;
	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	static StructureInEditorAction getInstance() {
		if (instance == null)
			instance = new StructureInEditorAction();
		return instance;
	}

	private StructureInEditorAction() {
		// Copies the presentation of the action registered under that id, so that action must be
		// registered before the first getInstance call.
		copyFrom(ActionManager.getInstance().getAction("JFormDesigner.ShowStructureInEditorAction"));
		selected = ApplicationAccess.getInstance().getStoredPreferences().getBoolean(PREFERENCE_KEY, true);
	}

	@Override
	public boolean isSelected(AnActionEvent e) {
		return selected;
	}

	@Override
	public void setSelected(AnActionEvent e, boolean state) {
		selected = state;
		// Passes true as the default, the same default used when the value is read in the
		// constructor.
		PreferencesUtils.putBooleanOrRemove(ApplicationAccess.getInstance().getStoredPreferences(), PREFERENCE_KEY, selected, true);
		// The old value is given as !state, so the event always fires, even when the flag already
		// had this value.
		changeSupport.firePropertyChange(PROPERTY_NAME, !state, state);
	}

	void addChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}
}
