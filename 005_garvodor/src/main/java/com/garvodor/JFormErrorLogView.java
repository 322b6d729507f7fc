/*
 * Manages the bottom tool window that shows the error log of the selected form editor. The window
 * is created lazily: setEditor creates it only when the newly selected editor has a non-empty log.
 * onEditorChanged creates it for the active editor and forces it to show. updateContent needs an
 * existing window; it shows the window only when the log has entries and hides it when no log is
 * available. Selection changes arrive through onSelectionChanged, and closing goes through
 * ErrorLogCloseAction.
 */
package com.garvodor;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class JFormErrorLogView
{
	public static final String TITLE = "JFormDesigner Error Log";

	private final Project project;
	FormStructureEditor editor;
	/**
	 * Null until createToolWindow runs and again after unregister. JFormErrorLogPanel reads editor
	 * instead.
	 */
	private ToolWindow toolWindow;

	private JFormToolbarPanel panel;
	private ErrorLogCloseAction closeAction;

	static JFormErrorLogView getInstance( Project project ) {
		return JFormProjectComponent.getInstance( project ).getErrorLogView();
	}

	public JFormErrorLogView( Project project ) {
		this.project = project;
	}

	public void init() {}

	public void dispose() {
		unregister();
		editor = null;
	}

	void unregister() {
		// Does nothing without a registered window. Clearing the fields lets createToolWindow
		// build a fresh window, panel and close action later.
		if( toolWindow == null )
			return;

		ToolWindowManager.getInstance( project ).unregisterToolWindow( TITLE );

		toolWindow = null;
		panel = null;
		closeAction = null;
	}

	void onEditorChanged( FormStructureEditor currentEditor ) {
		// ignore if not active editor
		if( currentEditor != editor )
			return;

		createToolWindow();

		updateContent( true );
	}

	private void createToolWindow() {
		// Builds the window only once. updateContent depends on the panel and closeAction fields
		// set here.
		if( toolWindow != null )
			return;

		panel = new JFormToolbarPanel();
		panel.setBackground( UIManager.getColor( "Tree.textBackground" ) );

		JFormErrorLogPanel content = new JFormErrorLogPanel( this );
		content.add( panel, BorderLayout.CENTER );

		closeAction = new ErrorLogCloseAction( this );

		toolWindow = IdeaUtil.createToolWindow( project, TITLE, content, ToolWindowAnchor.BOTTOM, true );
		toolWindow.setIcon( IconLoader.loadIcon( "com/garvodor/idea/resources/error_log_tool.png" ) );
	}

	void setEditor( FormStructureEditor newEditor ) {
		if( editor == newEditor )
			return;

		// Switching to an editor with an empty or missing log creates no window. An existing
		// window is still refreshed, so it shows the message or hides.
		editor = newEditor;

		// ensure that log window exists if current editor has a non-empty error log
		if( editor != null && editor.getDesignerPanel().getErrorLog() != null && !editor.getDesignerPanel().getErrorLog().isEmpty() )
			createToolWindow();

		if( toolWindow != null )
			updateContent( false );
	}

	private void updateContent( boolean force ) {
		// Precondition: the window, and with it the panel, must exist; both callers make sure of
		// this first.
		panel.removeAll();

		ErrorLog View = editor != null ? editor.getDesignerPanel().getErrorLog() : null;
		// Showing needs a non-empty log, and then either force or a window that is not auto-hide.
		// Example: an empty log never shows the window, even when forced, while a log with entries
		// in an auto-hide window shows only when forced.
		if( View != null ) {
			// update actions
			panel.setActions( new ActionGroup( new Action[] { closeAction, View.createActionGroup() } ), "JFormDesignerErrorLog", false );

			// show log panel
			panel.add( View, BorderLayout.CENTER );

			// show tool window if desired
			if( !View.isEmpty() && (force || !toolWindow.isAutoHide()) )
				toolWindow.show( null );
		} else {
			// show message
			panel.add( new JLabel( "A JFormDesigner error log is not available.", SwingConstants.CENTER ), BorderLayout.CENTER );

			// hide tool window
			if( toolWindow.isVisible() )
				toolWindow.hide( null );
		}

		panel.revalidate();
		panel.repaint();
	}

	public void onSelectionChanged( FileEditorManagerEvent event ) {
		FileEditor newEditor = event.getNewEditor();
		setEditor( newEditor instanceof FormStructureEditor ? (FormStructureEditor)newEditor : null );
	}
}
