/*
 * Per-project component that owns the bindings and error log views and connects them to IDE
 * events. projectOpened connects the project to the platform, restores the bindings window,
 * subscribes to file editor events and adds a compilation listener. projectClosed disconnects the
 * project, disposes both views, closes the subscription and removes the compilation listener.
 * Selection changes go to both views. Opening a Java file that has a form file activates its
 * designer or folds generated code, and a finished compilation refreshes the selected editors.
 */
package com.garvodor;

import com.intellij.openapi.compiler.CompilationStatusListener;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerEvent;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.MessageBusConnection;
import com.garvodor.idea.JFormDesignerProjectPlugin;

public abstract class JFormProjectComponent
	implements CompilationStatusListener, ProjectComponent, FileEditorManagerListener
{
	private final Project project;

	private final JFormBindingsView bindingsView;
	private final JFormErrorLogView errorLogView;
	private MessageBusConnection connection;

	/**
	 * Returns the component instance for the given project.
	 */
	public static JFormProjectComponent getInstance( Project project ) {
		// The component is registered under the JFormDesignerProjectPlugin class. The cast expects
		// that registered instance to be of this type.
		return (JFormProjectComponent) project.getComponent( JFormDesignerProjectPlugin.class );
	}

	public JFormProjectComponent( Project project ) {
		// Both views live as long as the component; they build tool windows only later.
		this.project = project;
		bindingsView = new JFormBindingsView( project );
		errorLogView = new JFormErrorLogView( project );
	}

	public JFormBindingsView getBindingsView() {
		return bindingsView;
	}

	public JFormErrorLogView getErrorLogView() {
		return errorLogView;
	}

	public void projectOpened() {
		// Restoring before subscribing lets a bindings window that was open last time be filled by
		// the first selection event.
		IdeaPlatform.getInstance().connectProject( project );

		// read tool window states
		bindingsView.restoreVisibility();

		// prepare error log
		errorLogView.init();

		// add file editor listener
		connection = project.getMessageBus().connect();
		// FILE_EDITOR_MANAGER is the topic inherited from FileEditorManagerListener. The
		// connection is kept in a field so projectClosed can dispose it.
		connection.subscribe( FILE_EDITOR_MANAGER, this );

		// add compilation listener
		CompilerManager.getInstance( project ).addCompilationStatusListener( this );
	}

	public void projectClosed() {
		IdeaPlatform.getInstance().disconnectProject( project );

		bindingsView.dispose();

		errorLogView.dispose();

		// The null check covers a close without a prior open.
		if( connection != null ) {
			connection.dispose();
		}

		CompilerManager.getInstance( project ).removeCompilationStatusListener( this );
	}

	public String getComponentName() {
		return "JFormDesigner.project";
	}

	public void initComponent() {
		// nothing to do
	}

	public void disposeComponent() {
		// nothing to do
	}

	// implement FileEditorManagerListener

	public void fileOpened( FileEditorManager source, VirtualFile file ) {
		// Only Java files that have a form file are handled; everything else returns at once.
		if( !IdeaUtil.isJavaFile( file ) )
			return;

		VirtualFile jfdFile = IdeaUtil.getJfdFile( file );
		if( jfdFile == null )
			return;

		// The selected editor is looked up by the form file. If it is a form editor, its designer
		// is activated; otherwise the generated code in the Java file is folded.
		FileEditor fileEditor = source.getSelectedEditor( jfdFile );
		if( fileEditor instanceof FormStructureEditor )
			((FormStructureEditor)fileEditor).setDesignerActive( true );
		else
			GeneratedCodeFolder.foldGeneratedCode( source, file );
	}

	public void fileClosed( FileEditorManager source, VirtualFile file ) {
		// not used
	}

	public void selectionChanged( FileEditorManagerEvent event ) {
		// Both views get every selection change, and each maps editors that are not form editors
		// to null.
		bindingsView.onSelectionChanged( event );
		errorLogView.onSelectionChanged( event );
	}

	// implement CompilationStatusListener

	public void compilationFinished( boolean aborted, int errors, int warnings, CompileContext compileContext ) {
		// refresh form designers
		IdeaUtil.refreshSelectedEditors( project );
	}

	public void fileGenerated( String outputRoot, String relativePath ) {
		// not implemented
	}
}
