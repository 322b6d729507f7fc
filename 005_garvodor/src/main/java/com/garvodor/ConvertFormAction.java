/*
 * Menu action that converts the selected forms. update enables it when the selection holds a
 * directory or a convertible file. actionPerformed keeps the readable or convertible entries,
 * shows ConvertFormsDialog, copies the dialog's options into a FormConverterTask and runs that
 * task under a cancellable progress dialog, blocking until it ends. It then selects the first
 * converted file in the Project view and, if the dialog asked for it, opens every converted file.
 * WriteFormTask sets the static writing flag while form bytes are written, and isWriting reads it.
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

/**
 * Action to launch JFormDesigner form converter dialog
 */
public class ConvertFormAction
	extends AnAction
	implements DumbAware
{
	public static final String TITLE = "JFormDesigner Form Converter";

	/**
	 * WriteFormTask sets this just before writing a form's bytes and clears it in a finally block.
	 */
	static boolean writing;
	
	@Override
	public void update( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		final Project project = PlatformDataKeys.PROJECT.getData( dataContext );
		final VirtualFile[] vfiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData( dataContext );

		boolean enable = false;
		// A directory enables the action without its contents being inspected; the loop stops at
		// the first entry that qualifies.
		if( project != null && vfiles != null && vfiles.length > 0 ) {
			for( VirtualFile vfile : vfiles ) {
				if( vfile.isDirectory() ||
					FormConversions.isConvertible( new VirtualFileNode( vfile, project ) ) )
				{
					enable = true;
					break;
				}
			}
		}

		e.getPresentation().setEnabled( enable );
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		final Project project = PlatformDataKeys.PROJECT.getData( dataContext );
		final VirtualFile[] vfiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData( dataContext );

		// get readable forms
		ArrayList<FileEntry> list = new ArrayList<FileEntry>( vfiles.length );
		for( VirtualFile vfile : vfiles ) {
			VirtualFileNode form = new VirtualFileNode( vfile, project );
			// Entries that are neither readable nor convertible are dropped without notice; if
			// none remain, the action ends before any dialog.
			if( form.isReadable() ||
				FormConversions.isConvertible( form ) )
				list.add( form );
		}
		if( list.isEmpty() )
			return;

		Window frame = WindowManager.getInstance().suggestParentWindow( project );
		FormProject context = ApplicationAccess.getInstance().getFormFile(
				(Object) LangDataKeys.MODULE.getData( dataContext ) );

		ConvertFormsDialog dialog = ConvertFormsDialog.create( frame );
		// The code-generation options are hidden when the module's form project has code
		// generation turned off.
		if( !CodeGenOptions.isGenerateCode( context ) )
			dialog.setOptionsVisible( false );

		dialog.setForms( list.toArray( new FileEntry[list.size()] ) );
		// Only a result of 0 goes on to conversion; any other result ends the action.
		if( dialog.showAndGetResult() != 0 )
			return;

		final FormConverterTask task = new FormConverterTask( this, project, dialog.getSelectedForms() );
		task.generateCode = dialog.isGenerateCode();
		// Extending the container counts only when code is generated; the task then makes IntelliJ
		// form loaders use layout tags.
		task.forceConvert = dialog.isExtendContainer() && task.generateCode;
		task.convertSource = dialog.isDeleteOldForms();
		// Blocks until the task returns; the true argument makes the progress dialog cancellable.
		ProgressManager.getInstance().runProcessWithProgressSynchronously(
			task, getTemplatePresentation().getText(), true, project );

		if( !task.convertedFiles.isEmpty() ) {
			VirtualFile vf = task.convertedFiles.get( 0 );

			SelectInTarget target = IdeaUtil.findSelectInTarget( project, "Project" );
			if( target != null )
				target.selectIn( new ProjectSelectInContext( project, vf ), false );
		}

		if( dialog.isOpenForms() ) {
			FileEditorManager em = FileEditorManager.getInstance( project );
			for( int i = 0; i < task.convertedFiles.size(); i++ ) {
				VirtualFile vf = task.convertedFiles.get( i );
				// Only the first file takes focus; the others open without it.
				em.openFile( vf, i == 0 );
			}
		}
	}

	public static boolean isWriting() {
		return writing;
	}
}
