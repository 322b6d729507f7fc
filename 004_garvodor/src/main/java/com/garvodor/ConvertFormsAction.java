/*
 * Converts forms chosen in the project. update enables the action when the selection in a project
 * holds at least one directory or form file. actionPerformed wraps the qualifying entries as
 * BeanSource nodes, shows ConvertFormsDialog and runs a ConvertFormsTask under modal, cancellable
 * progress. Afterwards it selects the first converted file and can open all of them. The dialog's
 * choices are copied onto the task before it runs, and the task's convertedFiles list is read only
 * after the synchronous run returns. As DumbAware, the action stays available while the IDE is
 * indexing.
 */
package com.garvodor;

import com.intellij.ide.SelectInTarget;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JOptionPane;

//---- class ConvertFormsAction -------------------------------------------

/**
 * Converts the selected forms or the forms in the selected directories.
 */
public class ConvertFormsAction
	extends AnAction
	implements DumbAware
{
	public static final String ACTION_NAME = "JFormDesigner Form Converter";

	static boolean enabled;

	@Override
	public void update( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = (Project) PlatformDataKeys.PROJECT.getData( dataContext );
		VirtualFile[] files = (VirtualFile[]) PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData( dataContext );

		boolean visible = false;
		// With no project or an empty selection the action stays disabled. Otherwise the loop
		// stops at the first directory or form file, so one match among many unrelated files is
		// enough.
		if( project != null && files != null && files.length > 0 ) {
			for( VirtualFile file : files ) {
				if( file.isDirectory() ||
					FormFileUtils.isFormFile( new VirtualFileNode( file, project ) ) )
				{
					visible = true;
					break;
				}
			}
		}
		e.getPresentation().setEnabled( visible );
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		Project project = (Project) PlatformDataKeys.PROJECT.getData( dataContext );
		VirtualFile[] files = (VirtualFile[]) PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData( dataContext );

		// collect directories and form files
		ArrayList<BeanSource> foundFiles = new ArrayList<>( files.length );
		for( VirtualFile file : files ) {
			BeanSource formSource = new VirtualFileNode( file, project );
			if( formSource.isDirectory() || FormFileUtils.isFormFile( formSource ) )
				foundFiles.add( formSource );
		}
		if( foundFiles.isEmpty() )
			return;

		Window window = WindowManager.getInstance().suggestParentWindow( project );
		FormProject baseSupportResult = ViewRegistry.getInstance().getTarget( LangDataKeys.MODULE.getData( dataContext ) );
		ConvertFormsDialog d = new ConvertFormsDialog( window );
		// When the module's target is not supported, the dialog still opens but its conversion
		// options are disabled.
		if( !TargetSupport.isSupported(baseSupportResult) )
			d.setOptionsEnabled( false );
		d.setForms( foundFiles.toArray( new BeanSource[foundFiles.size()] ) );
		if( d.showDialog() != JOptionPane.OK_OPTION )
			return;

		// convert forms
		ConvertFormsTask task = new ConvertFormsTask( this, project, d.getConversionOptions() );
		task.convertCode = d.isConvertCode();
		// Deleting form files is honoured only together with code conversion. If code conversion
		// is off, deleteFormFiles is false even when the user ticked it.
		task.deleteFormFiles = d.isDeleteFormFiles() && task.convertCode;
		task.keepBackup = d.isKeepBackup();
		// Blocks until the task finishes or is cancelled; the third argument allows cancelling,
		// and the action's template text is used as the progress title.
		ProgressManager.getInstance().runProcessWithProgressSynchronously(
				task, getTemplatePresentation().getText(), true, project );

		// select first converted form
		if( !task.convertedFiles.isEmpty() ) {
			// select in project view
			VirtualFile virtFile = task.convertedFiles.get( 0 );
			// Only the first converted file is selected, and only when a Project view target is
			// found.
			SelectInTarget target = IdeUtils.findSelectInTarget( project, "Project" );
			if( target != null )
				target.selectIn( new ProjectSelectInContext( project, virtFile ), false );
		}

		if( d.isOpenConvertedFiles() ) {
			FileEditorManager editorManager = FileEditorManager.getInstance( project );
			// Opens every converted file, but only the first one (i == 0) gets focus.
			for( int i = 0; i < task.convertedFiles.size(); i++ )
				editorManager.openFile( task.convertedFiles.get( i ), i == 0 );
		}
	}

	/**
	 * Reports the static enabled flag. update never reads this flag; it sets the presentation
	 * state on its own.
	 */
	public static boolean isEnabled() {
		return enabled;
	}
}
