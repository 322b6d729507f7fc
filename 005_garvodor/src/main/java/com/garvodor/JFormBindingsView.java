/*
 * Manages the bottom tool window that shows the bindings panel of the selected form editor. The
 * project component forwards editor selection changes to onSelectionChanged, which calls setEditor
 * and then rebuilds the content. onEditorChanged creates the window if needed and forces it to
 * show. If the designer does not exist yet, the view listens for a "designerCreated" property
 * change on the editor's designer panel and rebuilds when it fires. The visible field is kept in
 * step with the preference under bindingsview.visible. Show and hide requests are posted to the
 * event queue as BindingsViewToggle runnables.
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

public class JFormBindingsView
	implements PropertyChangeListener
{
	public static final String TITLE = "JFormDesigner Bindings";
	private static final String VISIBLE_KEY = "bindingsview.visible";

	private final Project project;
	/**
	 * JFormBindingsPanel reads editor and BindingsViewToggle reads toolWindow. Each is null while
	 * no form editor is selected or no window is registered.
	 */
	FormStructureEditor editor;
	ToolWindow toolWindow;

	private JFormToolbarPanel panel;
	private BindingsCloseAction closeAction;

	/**
	 * Whether the window should be showing. It is loaded from preferences, taken from the window
	 * when bindings are unavailable, and written back after each content update.
	 */
	private boolean visible;

	static JFormBindingsView getInstance( Project project ) {
		return JFormProjectComponent.getInstance( project ).getBindingsView();
	}

	public JFormBindingsView( Project project ) {
		this.project = project;
	}

	public void restoreVisibility() {
		// Defaults to false when nothing is stored. A true value only creates the window, which
		// stays empty until an editor change fills it.
		visible = ApplicationAccess.getInstance().getStoredPreferences().getBoolean( VISIBLE_KEY, false );
		if( visible )
			createToolWindow();
	}

	public void dispose() {
		unregister();
		editor = null;
	}

	void unregister() {
		// Does nothing when no window is registered. Clearing the fields makes createToolWindow
		// build new ones and makes updateContent return early.
		if( toolWindow == null )
			return;

		ToolWindowManager.getInstance( project ).unregisterToolWindow( TITLE );

		toolWindow = null;
		panel = null;
		closeAction = null;
	}

	void onEditorChanged( FormStructureEditor editor ) {
		// Assigns the editor directly, so setEditor's listener removal is skipped. The forced
		// update shows the window once bindings exist.
		this.editor = editor;

		createToolWindow();

		updateContent( true, false );
	}

	private void createToolWindow() {
		// Builds the window only once. updateContent relies on the panel and closeAction fields
		// set here.
		if( toolWindow != null )
			return;

		panel = new JFormToolbarPanel();
		panel.setBackground( UIManager.getColor( "Tree.textBackground" ) );

		JFormBindingsPanel content = new JFormBindingsPanel( this );
		content.add( panel, BorderLayout.CENTER );

		closeAction = new BindingsCloseAction( this );

		toolWindow = IdeaUtil.createToolWindow( project, TITLE, content, ToolWindowAnchor.BOTTOM, true );
		toolWindow.setIcon( IconLoader.loadIcon( "com/garvodor/idea/resources/bindings_tool.png" ) );
	}

	void setEditor( FormStructureEditor newEditor ) {
		// Selecting the same editor again neither rebuilds the content nor touches listeners.
		if( this.editor == newEditor )
			return;

		// The field already has type FormStructureEditor, so this test equals a null check and is
		// true whenever a previous form editor was set.
		boolean wasJFormEditor = this.editor instanceof FormStructureEditor;

		// remove property change listener if previous form editor
		if( this.editor != null )
			this.editor.getDesignerPanel().removePropertyChangeListener( "designerCreated", this );

		this.editor = newEditor;
		updateContent( false, wasJFormEditor );
	}

	private void updateContent( boolean force, boolean wasJFormEditor ) {
		// Does nothing until the window exists. With force set, the window is shown whatever the
		// stored visibility.
		if( toolWindow == null )
			return;

		panel.removeAll();

		DesignerPanel designerPanel = editor != null ? editor.getDesignerPanel() : null;
		BindingsPanel bindingsController = designerPanel != null ? designerPanel.getComponentTree() : null;
		// When no panel is forced, the window is shown only if the previous editor was null, the
		// stored visibility is true, and the window is neither auto-hide nor sliding. Example:
		// switching from a plain Java editor (editor null) to a form editor, with visible true and
		// a docked window, schedules a show.
		if( bindingsController != null ) {
			// update actions
			panel.setActions( new ActionGroup( new Action[] { closeAction, bindingsController.createActionGroup() } ), "JFormDesignerBindingsView", false );

			// show bindings tree
			panel.add( bindingsController, BorderLayout.CENTER );

			// show tool window if desired
			if( force || (!wasJFormEditor && visible && !toolWindow.isAutoHide() && toolWindow.getType() != ToolWindowType.SLIDING) )
				scheduleVisibility( true );
		} else {
			// if designer not created yet, listen on designer creation to update again
			if( editor != null )
				editor.getDesignerPanel().addPropertyChangeListener( "designerCreated", this );

			// show message
			panel.add( new JLabel( "JFormDesigner bindings are not available.", SwingConstants.CENTER ), BorderLayout.CENTER );

			// store visibility and hide tool window
			visible = toolWindow.isVisible();
			// visible holds whether the window was open before hiding. The preference written at
			// the end of this method therefore remembers an open window for later form editors.
			if( visible )
				scheduleVisibility( false );
		}

		panel.revalidate();
		panel.repaint();

		// store visibility
		PreferencesUtils.putBooleanOrRemove( ApplicationAccess.getInstance().getStoredPreferences(), VISIBLE_KEY, visible, false );
	}

	private void scheduleVisibility( boolean newVisible ) {
		// Defers the show or hide until after the current event. The toggle checks again whether
		// the window still exists.
		EventQueue.invokeLater( new BindingsViewToggle( this, newVisible ) );
	}

	public void onSelectionChanged( FileEditorManagerEvent event ) {
		FileEditor newEditor = event.getNewEditor();
		// Any editor that is not a form editor becomes null, which shows the "not available"
		// message.
		setEditor( newEditor instanceof FormStructureEditor ? (FormStructureEditor)newEditor : null );
	}

	// implement PropertyChangeListener

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// The listener is removed before updating because updateContent adds it again if the
		// designer is still missing. This keeps it registered at most once.
		if( "designerCreated".equals( e.getPropertyName() ) ) {
			// remove property change listener
			editor.getDesignerPanel().removePropertyChangeListener( "designerCreated", this );

			// update content
			updateContent( false, false );
		}
	}
}
