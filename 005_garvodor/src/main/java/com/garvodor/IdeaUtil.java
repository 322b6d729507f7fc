package com.garvodor;

import com.intellij.ide.SelectInManager;
import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * Static helpers for form (.jfd) and Java source files, commands, editors and tool windows.
 */
public class IdeaUtil {

	public static final Logger LOG = Logger.getInstance( "com.garvodor" );

	/**
	 * Looks for the form file with the same base name in the same directory, e.g. Foo.java ->
	 * Foo.jfd. Returns null when the file has no parent or there is no such file.
	 */
	public static VirtualFile getJfdFile( VirtualFile sourceFile ) {
		VirtualFile dir = sourceFile.getParent();
		if( dir == null )
			return null;

		return dir.findChild( getJfdFileName( sourceFile ) );
	}

	public static String getJfdFileName( VirtualFile sourceFile ) {
		return sourceFile.getNameWithoutExtension() + ".jfd";
	}

	/**
	 * Counterpart of getJfdFile, e.g. Foo.jfd -> Foo.java in the same directory, with the same
	 * null cases.
	 */
	public static VirtualFile getJavaFile( VirtualFile sourceFile ) {
		VirtualFile dir = sourceFile.getParent();
		if( dir == null )
			return null;

		return dir.findChild( getJavaFileName( sourceFile ) );
	}

	public static String getJavaFileName( VirtualFile sourceFile ) {
		return sourceFile.getNameWithoutExtension() + ".java";
	}

	/**
	 * The extension comparison is case-sensitive, so "Foo.JFD" is not a form file; a file without
	 * an extension gives false.
	 */
	public static boolean isJfdFile( VirtualFile file ) {
		return "jfd".equals( file.getExtension() );
	}

	public static boolean isJavaFile( VirtualFile file ) {
		return "java".equals( file.getExtension() );
	}

	public static FormProject getModelForFile( Project project, VirtualFile formFile ) {
		// get module for the form file (note that module may be null)
		Module module = ModuleUtil.findModuleForFile( formFile, project );
		// The module may be null, and getFormFile receives it unchanged.
		return ApplicationAccess.getContext().getFormFile( module );
	}

	/**
	 * Asks the platform to make the files writable; true only if none are still read-only
	 * afterwards.
	 */
	public static boolean ensureFilesWritable2( Project project, VirtualFile[] files ) {
		ReadonlyStatusHandler readonlyStatusHandler = ReadonlyStatusHandler.getInstance( project );
		ReadonlyStatusHandler.OperationStatus status =
			readonlyStatusHandler.ensureFilesWritable( files );
		return !status.hasReadonlyFiles();
	}

	public static boolean ensureFileWritable( Project project, VirtualFile file ) {
		return ensureFilesWritable2( project, new VirtualFile[] { file } );
	}

	/**
	 * Every source is cast to VirtualFileNode, so other FileEntry types throw ClassCastException.
	 * Sources without a virtual file (or null: a bundle without a file) are skipped; if none remain,
	 * the method returns true without asking.
	 */
	public static boolean ensureElementsWritable( Project project, FileEntry[] sources ) {
		// convert node paths to VirtualFile's
		ArrayList<VirtualFile> files = new ArrayList<>( sources.length );
		for( FileEntry source : sources ) {
			VirtualFile file = (source != null) ? ((VirtualFileNode)source).getVirtualFile() : null;
			if( file != null )
				files.add( file );
		}
		if( files.isEmpty() )
			return true;

		return ensureFilesWritable2( project, files.toArray( new VirtualFile[files.size()] ) );
	}

	/**
	 * Runs the given runnable as write action within a command.
	 */
	public static void runCommand( final Project project, final Runnable runnable,
		final String commandName )
	{
		// Uses no group id and doesn't ask for confirmation on undo.
		runCommand( project, runnable, commandName, null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );
	}

	/**
	 * Off the event dispatch thread this blocks until the command has run there. CommandRunnable
	 * calls back into this method, which then takes the direct branch. On the dispatch thread the
	 * runnable runs inside a write action within an undoable command.
	 */
	public static void runCommand( final Project project, final Runnable runnable,
		final String commandName, final Object groupId,
		final UndoConfirmationPolicy undoConfirmationPolicy )
	{
		// re-invoke on event dispatch thread
		if( !EventQueue.isDispatchThread() ) {
			try {
				ApplicationManager.getApplication().invokeAndWait(
					new CommandRunnable(
						project, runnable, commandName, groupId, undoConfirmationPolicy ),
					ModalityState.defaultModalityState() );
			} catch( ProcessCanceledException ex ) {
				// A cancelled wait is logged as an error and not rethrown, so the caller can't
				// tell whether the runnable ran.
				LOG.error( ex );
			}
		} else {
			CommandProcessor.getInstance().executeCommand(
				project, new WriteActionRunnable( runnable ),
				commandName, groupId, undoConfirmationPolicy );
		}
	}

	public static FileEditor[] openFileEditors( Project project, VirtualFile file ) {
		// Focuses the editor and reuses an editor that is already open for the file.
		return FileEditorManager.getInstance( project ).openFile( file, true, true );
	}

	/**
	 * Returns the first text editor among those opened, or null when the file opened only in
	 * non-text editors.
	 */
	public static Editor openTextEditor( Project project, VirtualFile file ) {
		FileEditor[] editors = openFileEditors( project, file );

		for( FileEditor editor : editors ) {
			if( editor instanceof TextEditor )
				return ((TextEditor)editor).getEditor();
		}
		return null;
	}

	public static void refreshSelectedEditors( Project project ) {
		FileEditorManager fem = FileEditorManager.getInstance( project );
		FileEditor[] editors = fem.getSelectedEditors();
		if( editors == null )
			return;

		// Only form structure editors are refreshed; other selected editors are left alone.
		for( FileEditor editor : editors ) {
			if( editor instanceof FormStructureEditor )
				((FormStructureEditor)editor).refreshDesigner();
		}
	}

	/**
	 * The first target whose tool window id matches is returned, or null if none match. id must
	 * not be null, because equals is called on it.
	 */
	public static SelectInTarget findSelectInTarget( Project project, String id ) {
		SelectInManager sim = SelectInManager.getInstance( project );
		SelectInTarget[] targets = sim.getTargets();
		if( targets == null )
			return null;

		for( SelectInTarget target : targets ) {
			if( id.equals( target.getToolWindowId() ) )
				return target;
		}
		return null;
	}

	/**
	 * Creates a tool window with given content at given anchor.
	 *
	 * @param project   current project
	 * @param id        the id of the tool window
	 * @param component the component for the tool window content
	 * @param anchor    the anchor of the tool window
	 * @param canWorkInDumbMode {@code true} if the tool window should be available in dumb mode
	 *
	 * @return the created tool window
	 */
	public static ToolWindow createToolWindow( Project project, String id, JComponent component,
		ToolWindowAnchor anchor, boolean canWorkInDumbMode )
	{
		// register tool window
		ToolWindowManager toolWindowManager = ToolWindowManager.getInstance( project );
		// Content can't be closed. The parent disposable does nothing, so the tool window is never
		// unregistered through it.
		ToolWindow toolWindow = toolWindowManager.registerToolWindow(
			id, false, anchor, new NoopDisposable(), canWorkInDumbMode );

		// create content in tool window
		ContentManager contentManager = toolWindow.getContentManager();
		// A single content with an empty display name that can't be locked.
		Content content = contentManager.getFactory().createContent( component, "", false );
		contentManager.addContent( content );
		// Selected without requesting focus.
		contentManager.setSelectedContent( content, false );

		return toolWindow;
	}
}
