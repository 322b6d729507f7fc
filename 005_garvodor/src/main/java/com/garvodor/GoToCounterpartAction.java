/*
 * Action that jumps between a form file and the Java class of the same base name, in either
 * direction. Update labels and enables it only when the current file has a counterpart, and
 * actionPerformed looks that counterpart up again and opens it in an editor.
 */
package com.garvodor;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * AnAction to go to either the associated java or jfd file.
 */
public class GoToCounterpartAction
	extends AnAction implements DumbAware
{
	@Override
	public void update( AnActionEvent e ) {
		Presentation presentation = e.getPresentation();
		DataContext dataContext = e.getDataContext();
		VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData( dataContext );
		FileEditor fileEditor = PlatformDataKeys.FILE_EDITOR.getData( dataContext );
		// Update needs both a file and an open editor, while actionPerformed checks only the file.
		if( file == null || fileEditor == null ) {
			// Puts back the template text and icon, since an earlier update may have set a
			// file-specific label.
			presentation.setText( getTemplatePresentation().getText() );
			presentation.setIcon( getTemplatePresentation().getIcon() );
			presentation.setEnabled( false );
			return;
		}

		if( IdeaUtil.isJfdFile( file ) && IdeaUtil.getJavaFile( file ) != null ) {
			// For Foo.jfd with a Foo.java beside it, the text becomes "Go to Java code
			// 'Foo.java'".
			presentation.setText( "Go to Java code '" + file.getNameWithoutExtension() + ".java'" );
			presentation.setIcon( IconLoader.getIcon( "/com/garvodor/idea/resources/goto_java.png" ) );
			presentation.setEnabled( true );
		} else if( IdeaUtil.isJavaFile( file ) && IdeaUtil.getJfdFile( file ) != null ) {
			// For Foo.java with a Foo.jfd beside it, the text becomes "Go to JFormDesigner form
			// 'Foo.jfd'".
			presentation.setText( "Go to JFormDesigner form '" + file.getNameWithoutExtension() + ".jfd'" );
			presentation.setIcon( IconLoader.getIcon( "/com/garvodor/idea/resources/goto_jfd.png" ) );
			presentation.setEnabled( true );
		} else {
			presentation.setText( getTemplatePresentation().getText() );
			presentation.setIcon( getTemplatePresentation().getIcon() );
			presentation.setEnabled( false );
		}
	}

	@Override
	public void actionPerformed( AnActionEvent e ) {
		DataContext dataContext = e.getDataContext();
		VirtualFile file = PlatformDataKeys.VIRTUAL_FILE.getData( dataContext );
		if( file == null )
			return;

		VirtualFile toFile;
		// The file type is checked again because the action can run without a fresh update. A file
		// of neither type, a missing counterpart or no project each end the action silently.
		if( IdeaUtil.isJfdFile( file ) )
			toFile = IdeaUtil.getJavaFile( file );
		else if( IdeaUtil.isJavaFile( file ) )
			toFile = IdeaUtil.getJfdFile( file );
		else
			return;
		if( toFile == null )
			return;

		Project project = PlatformDataKeys.PROJECT.getData( dataContext );
		if( project == null )
			return;

		IdeaUtil.openFileEditors( project, toFile );
	}
}
