/*
 * Keeps a project's bindings tool window in step with the selected designer editor. The window is
 * created lazily, on project open only if it was visible last time, or when a designer is set.
 * updateView rebuilds its content from the current designer's bindings view. When no bindings view
 * exists yet, it shows a placeholder, hides the window while remembering its visibility, and
 * listens for the designer's designerCreated event so it can rebuild later. The visibility flag is
 * written to the settings store after each update.
 */
package com.garvodor;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class BindingsViewManager implements PropertyChangeListener {
	public static final String toolWindowId = "JFormDesigner Bindings";
	private static final String visibleSettingKey = "bindingsview.visible";

	private final Project project;
	StructureViewEditor currentDesigner;
	private ToolWindow toolWindow;
	private BindingsPanel contentPanel;
	private ToolWindowToggleAction toolWindowAction;
	/**
	 * Visibility to restore. It is loaded from settings, refreshed from the tool window whenever
	 * the placeholder is shown, and written back after each updateView.
	 */
	private boolean visibleState;

	static BindingsViewManager forProject(Project project) {
		return ProjectComponents.getInstance(project).getBindingsViewManager();
	}

	public BindingsViewManager(Project project) {
		this.project = project;
	}

	public void projectOpened() {
		// restore tool window visibility
		visibleState = SettingsStore.get().getBoolean(visibleSettingKey, false);
		if (visibleState) {
			createToolWindow();
		}
	}

	public void projectClosed() {
		disposeToolWindow();
		currentDesigner = null;
	}

	/**
	 * Returns early when no window exists, so repeated calls do nothing; clearing the fields lets
	 * createToolWindow build a fresh window later.
	 */
	void disposeToolWindow() {
		if (toolWindow == null)
			return;

		ToolWindowManager.getInstance(project).unregisterToolWindow(toolWindowId);
		toolWindow = null;
		contentPanel = null;
		toolWindowAction = null;
	}

	void setDesigner(StructureViewEditor designer) {
		currentDesigner = designer;

		createToolWindow();

		// Passing true shows the window whenever a bindings view exists, regardless of the
		// remembered state.
		updateView(true, false);
	}

	private void createToolWindow() {
		if (toolWindow != null)
			return;

		contentPanel = new BindingsPanel();
		contentPanel.setBackground( UIManager.getColor( "Tree.textBackground" ) );

		DesignerDataPanel dataPanel = new DesignerDataPanel(this);
		dataPanel.add(contentPanel, BorderLayout.CENTER);

		toolWindowAction = new ToolWindowToggleAction(this);
		toolWindow = IdeUtils.registerToolWindow2(project, toolWindowId, dataPanel, ToolWindowAnchor.BOTTOM, true);
		toolWindow.setIcon(IconLoader.loadIcon("com/garvodor/idea/resources/bindings_tool.png"));
	}

	private void switchDesigner(StructureViewEditor designer) {
		if (currentDesigner == designer)
			return;

		// True whenever a designer was previously set; it is passed on so that switching from one
		// designer to another does not reopen the window from the remembered state.
		boolean wasDesigner = currentDesigner instanceof StructureViewEditor;
		// Drops the listener that updateView may have added for the old designer, so that
		// designer's later creation event does not rebuild this view.
		if (currentDesigner != null)
			currentDesigner.getDesigner().removePropertyChangeListener("designerCreated", this);

		currentDesigner = designer;

		updateView(false, wasDesigner);
	}

	/**
	 * Updates visible tool-window content to match the current designer and user preference.
	 */
	private void updateView(boolean forceVisible, boolean keepHiddenForScriptSwitch) {
		if (toolWindow == null)
			return;

		contentPanel.removeAll();

		BindingsView bindingsView = (currentDesigner != null) ? currentDesigner.getDesigner().getBindingsView() : null;
		// Example: with forceVisible false, a window remembered as visible and docked is shown,
		// but not when switching from another designer or when the window is auto-hide or sliding.
		if (bindingsView != null) {
			// add toolbar
			contentPanel.setToolbar( new ActionGroup( new Action[] { toolWindowAction, bindingsView.getAction() } ),
				"JFormDesignerBindingsView", false );
			contentPanel.add(bindingsView, BorderLayout.CENTER);

			// show tool window unless it is auto-hide or sliding
			if (forceVisible || (!keepHiddenForScriptSwitch && visibleState && !toolWindow.isAutoHide()
				&& toolWindow.getType() != ToolWindowType.SLIDING))
				setToolWindowVisible(true);
		} else {
			// listen for designer creation to show bindings automatically
			if (currentDesigner != null)
				currentDesigner.getDesigner().addPropertyChangeListener("designerCreated", this);

			// show label "Bindings are not available"
			JLabel label = new JLabel("JFormDesigner bindings are not available.", SwingConstants.CENTER);
			contentPanel.add(label);

			// hide tool window (but remember visibility state)
			visibleState = toolWindow.isVisible();
			// The state is recorded before hiding, so a later designer with bindings can reopen
			// the window.
			if (visibleState)
				setToolWindowVisible(false);
		}

		contentPanel.revalidate();
		contentPanel.repaint();

		// remember tool window visibility
		PreferenceUtil.setBoolean(SettingsStore.get(), visibleSettingKey, visibleState, false);
	}

	private void setToolWindowVisible(boolean visible) {
		// Deferred to the event queue; the null check covers disposal that happens between
		// scheduling and running.
		EventQueue.invokeLater(() -> {
			if (toolWindow == null)
				return; // tool window was disposed

			if (visible)
				toolWindow.show(null);
			else
				toolWindow.hide(null);
		});
	}

	public void selectionChanged(FileEditorManagerEvent event) {
		StructureViewEditor designer;
		FileEditor editor = event.getNewEditor();

		if (editor instanceof StructureViewEditor)
			designer = (StructureViewEditor) editor;
		else
			designer = null;

		switchDesigner(designer);
	}

	@Override
	public void propertyChange(PropertyChangeEvent ev) {
		// Fires once per wait: the listener removes itself before rebuilding, and the rebuild adds
		// it again only if bindings are still unavailable.
		if ("designerCreated".equals(ev.getPropertyName())) {
			// stop listening for designer creation
			currentDesigner.getDesigner().removePropertyChangeListener("designerCreated", this);

			// update bindings view now that the designer was created
			updateView(false, false);
		}
	}
}
