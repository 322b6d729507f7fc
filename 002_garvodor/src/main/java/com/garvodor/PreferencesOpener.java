/*
 * Handles a settings link: both open methods go through openPreferences. It finds the SWT host of
 * the Swing component and, on the SWT thread, opens either a preference dialog limited to one
 * page, or a project chooser followed by that project's property dialog. A true flag leads to the
 * preference dialog and a false flag to the project path.
 */
package com.garvodor;

import java.awt.Component;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the preferences from the settings link of a {@link ProjectSettingsPanel}: a project's panel
 * opens the workspace preferences, a workspace panel the project-specific ones.
 */
class PreferencesOpener implements SettingsLinkHandler {
   @Override
    public String getProjectTitle() {
		return "Workspace";
	}

	@Override
    public String getDefaultTitle() {
		return "Project Specific";
	}

	@Override
    public boolean isLinkEnabled() {
		return true;
	}

	@Override
    public void openProjectSettings(Component component, String pageId) {
		this.openPreferences(true, component, pageId);
	}

	@Override
    public void openDefaultSettings(Component component, String pageId) {
		this.openPreferences(false, component, pageId);
	}

	private void openPreferences(final boolean workspace, Component component, final String pageId) {
		final SwingHostComposite host;
		// Nothing happens when the component has no live SwingHostComposite around it.
		if ((host = SwingHostComposite.findHost(component)) != null && !host.isDisposed()) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// Disposal is checked again because the host can be disposed between queueing
					// and running.
					if (!host.isDisposed()) {
						HashMap<String, Object> data = new HashMap<>();
						// This map, holding the "jformdesigner.nolink" flag, is passed as the data
						// argument of both dialogs.
						data.put("jformdesigner.nolink", Boolean.TRUE);
						Shell shell = host.getShell();
						if (workspace) {
							PreferencesOpener.this.openWorkspacePreferences(shell, pageId, data);
						} else {
							PreferencesOpener.this.openProjectPreferences(shell, pageId, data);
						}

					}
				}
			});
		}
	}

	private void openWorkspacePreferences(Shell shell, String pageId, Object data) {
		// The page id is also the only id in the display filter, so the dialog lists just that
		// page.
		PreferencesUtil.createPreferenceDialogOn(shell, pageId, new String[]{pageId}, data).open();
	}

	private void openProjectPreferences(Shell shell, String pageId, Object data) {
		// The property page id is the preference page id with "Preference" replaced by "Project":
		// "x.FooPreferencePage" becomes "x.FooProjectPage".
		String propertyPageId = StringUtils2.replace(pageId, "Preference", "Project");
		ProjectSelectionDialog dialog = new ProjectSelectionDialog(shell);
		// Any return code other than 0 (JFace's OK) cancels without opening a dialog.
		if (dialog.open() != 0) {
			return;
		}

		// The first chosen result is cast to IJavaProject, and its underlying IProject is used as
		// the dialog's element.
		IProject project = ((IJavaProject)dialog.getFirstResult()).getProject();
		PreferencesUtil.createPropertyDialogOn(shell, project, propertyPageId, new String[]{propertyPageId}, data).open();
	}
}
