/*
 * Static helpers that connect the form designer to the IntelliJ platform. They find the matching
 * .java and .jfd file in the same directory and resolve a file's form project through its module.
 * They ask ReadonlyStatusHandler to make files writable and run undoable named commands as write
 * actions on the event dispatch thread. Further helpers run read and write actions with checked
 * exceptions, open files and text editors, and refresh the selected form editors. The last ones
 * find Select In targets and register a tool window that holds one component.
 */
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
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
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

public class IdeUtils
{
	/**
	 * One shared logger for the whole plugin, under the category "com.garvodor".
	 */
	public static final Logger LOG = Logger.getInstance( "com.garvodor" );

	/**
	 * Looks only in the same directory: Foo.java maps to Foo.jfd beside it; the result is null
	 * when there is no parent or no such child.
	 */
	public static VirtualFile findFormFile(VirtualFile javaFile) {
		VirtualFile dir = javaFile.getParent();
		return (dir == null) ? null : dir.findChild( getFormFileName( javaFile ) );
	}

	public static String getFormFileName(VirtualFile javaFile) {
		return javaFile.getNameWithoutExtension() + ".jfd";
	}

	public static VirtualFile findJavaFile(VirtualFile formFile) {
		VirtualFile dir = formFile.getParent();
		return (dir == null) ? null : dir.findChild( getJavaFileName( formFile ) );
	}

	public static String getJavaFileName(VirtualFile formFile) {
		return formFile.getNameWithoutExtension() + ".java";
	}

	public static boolean isFormFile(VirtualFile file) {
		// The comparison is case-sensitive, and a file without an extension simply yields false.
		return "jfd".equals( file.getExtension() );
	}

	public static boolean isJavaFile(VirtualFile file) {
		return "java".equals( file.getExtension() );
	}

	public static FormProject getModuleConfig( Project project, VirtualFile file ) {
		// The module is looked up from the file, and its form project is taken from the
		// application context.
		return ApplicationAccess.getContext().getFormFile(
				ModuleUtil.findModuleForFile( file, project ) );
	}

	public static boolean ensureFilesWritable2( Project project, VirtualFile[] files ) {
		// True only when no file is still read-only after the IDE's attempt to make them writable.
		return !ReadonlyStatusHandler.getInstance( project ).ensureFilesWritable(
				files ).hasReadonlyFiles();
	}

	public static boolean ensureFileWritable( Project project, VirtualFile file ) {
		return ensureFilesWritable2( project, new VirtualFile[] { file } );
	}

	/**
	 * Every item must be a VirtualFileNode or the cast throws. Items without a virtual file are
	 * ignored; if none remain, returns true without asking the IDE.
	 */
	public static boolean ensureItemsWritable( Project project, FileEntry[] files ) {
		ArrayList<VirtualFile> vfiles = new ArrayList<>( files.length );
		for( FileEntry file : files ) {
			VirtualFile vfile = ((VirtualFileNode)file ).getVirtualFile();
			if( vfile != null )
				vfiles.add( vfile );
		}

		// An empty list short-circuits to true, so the IDE is not asked at all.
		return vfiles.isEmpty() || ensureFilesWritable2(
				project, vfiles.toArray( new VirtualFile[vfiles.size()] ) );
	}

	public static void runCommand( Project project, Runnable r, String name ) {
		// No command group and no undo confirmation.
		runCommandWithPolicy( project, r, name, null, UndoConfirmationPolicy.DO_NOT_REQUEST_CONFIRMATION );
	}

	public static void runCommandWithPolicy( final Project project, final Runnable r,
			final String name, final Object groupId, final UndoConfirmationPolicy undoConfirmationPolicy )
	{
		// Off the dispatch thread, the method calls itself on it through invokeAndWait and blocks
		// until done; the return keeps the command from running a second time.
		if( !EventQueue.isDispatchThread() ) {
			try {
				ApplicationManager.getApplication().invokeAndWait(
						() -> runCommandWithPolicy( project, r, name, groupId, undoConfirmationPolicy ),
						ModalityState.defaultModalityState() );
			} catch( ProcessCanceledException ex ) {
				// A cancellation is logged and not rethrown, so the caller returns normally
				// without knowing whether the command ran.
				LOG.error( ex );
			}
			return;
		}

		// The runnable is wrapped in a write action inside a command, so its changes get the given
		// name for undo and grouping.
		CommandProcessor.getInstance().executeCommand( project, () -> ApplicationManager.getApplication().runWriteAction( r ),
				name, groupId, undoConfirmationPolicy );
	}

	/**
	 * Passes the computation's own checked exception type E through to the caller.
	 */
	public static <T,E extends Throwable> T runReadAction2(ThrowableComputable<T,E> computation) throws E {
		return ApplicationManager.getApplication().runReadAction( computation );
	}

	public static <T,E extends Throwable> T runWriteAction2(ThrowableComputable<T,E> computation) throws E {
		return ApplicationManager.getApplication().runWriteAction( computation );
	}

	public static FileEditor[] openFile2( Project project, VirtualFile file ) {
		// Opens the file and focuses its editor, reusing an editor already open for it.
		return FileEditorManager.getInstance( project ).openFile( file, true, true );
	}

	public static Editor openTextEditor( Project project, VirtualFile file ) {
		// Returns the first text editor among those opened, or null when none of them is a
		// TextEditor.
		for( FileEditor fileEditor : openFile2( project, file ) )
			if( fileEditor instanceof TextEditor )
				return ((TextEditor)fileEditor ).getEditor();
		return null;
	}

	/**
	 * Only the selected editors are refreshed, and only those that are FormStructureEditor.
	 */
	public static void refreshFormEditors( Project project ) {
		FileEditorManager fileEditorManager = FileEditorManager.getInstance( project );
		FileEditor[] fileEditors = fileEditorManager.getSelectedEditors();
		// Defensive check, so a null array from the manager leaves nothing to refresh.
		if( fileEditors == null )
			return;
		for( FileEditor fileEditor : fileEditors ) {
			if( fileEditor instanceof FormStructureEditor )
				((FormStructureEditor)fileEditor).refreshDesigner();
		}
	}

	public static SelectInTarget findSelectInTarget( Project project, String id ) {
		SelectInTarget[] targets = SelectInManager.getInstance( project ).getTargets();
		if( targets == null )
			return null;
		for( SelectInTarget target : targets )
			if( id.equals( target.getToolWindowId() ) )
				return target;
		return null;
	}

	public static ToolWindow registerToolWindow2( Project project, String id, JComponent component,
		ToolWindowAnchor toolWindowAnchor, boolean canCloseContent )
	{
		ToolWindow tw = ToolWindowManager.getInstance( project ).registerToolWindow(
				id, false, toolWindowAnchor, () -> {}, canCloseContent );

		ContentManager contentManager = tw.getContentManager();
		// The single content gets an empty display name and no close option.
		Content content = contentManager.getFactory().createContent(
				component, "", false );
		contentManager.addContent( content );
		// Selected right away, so the tool window shows the component as soon as it opens.
		contentManager.setSelectedContent( content, false );

		return tw;
	}
}
