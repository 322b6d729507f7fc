/*
 * Only one file counts as selected, and a file's first editor always counts as its selected
 * editor, while the IDE can show several selected files in split windows and lets the user switch
 * between a file's editor tabs.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: opens files in the editors of the registered providers and keeps the open ones.
 */
public class FileEditorManager
{
	private static final Key<FileEditorManager> KEY = Key.create( "FileEditorManager" );

	private final Project project;
	private final Map<VirtualFile, FileEditor[]> openEditors = new LinkedHashMap<>();
	private final Map<FileEditor, FileEditorProvider> providers = new LinkedHashMap<>();
	private VirtualFile selectedFile;

	private FileEditorManager( Project project ) {
		this.project = project;
	}

	public static synchronized FileEditorManager getInstance( Project project ) {
		FileEditorManager manager = project.getUserData( KEY );
		if( manager == null ) {
			manager = new FileEditorManager( project );
			project.putUserData( KEY, manager );
		}
		return manager;
	}

	public FileEditor[] openFile( VirtualFile file, boolean focusEditor ) {
		return openFile( file, focusEditor, true );
	}

	/**
	 * Asks the registered providers for editors of the file (and adds the text editor unless a
	 * provider hides it), selects the file and tells the listeners.
	 */
	public FileEditor[] openFile( VirtualFile file, boolean focusEditor, boolean searchForOpen ) {
		FileEditor[] editors = openEditors.get( file );
		FileEditorManagerListener publisher = project.getMessageBus().syncPublisher( FileEditorManagerListener.FILE_EDITOR_MANAGER );
		if( editors == null ) {
			List<FileEditor> list = new ArrayList<>();
			boolean hideDefault = false;
			for( FileEditorProvider provider : ApplicationManager.getApplication().getExtensions( FileEditorProvider.class ) ) {
				if( !provider.accept( project, file ) )
					continue;
				FileEditor editor = provider.createEditor( project, file );
				providers.put( editor, provider );
				if( provider.getPolicy() == FileEditorPolicy.HIDE_DEFAULT_EDITOR )
					hideDefault = true;
				if( provider.getPolicy() == FileEditorPolicy.PLACE_BEFORE_DEFAULT_EDITOR || hideDefault )
					list.add( 0, editor );
				else
					list.add( editor );
			}
			if( !hideDefault ) {
				Document document = FileDocumentManager.getInstance().getDocument( file );
				// The text editor is built here directly rather than by a registered provider,
				// while the IDE creates it through its text editor provider.
				if( document != null )
					list.add( 0, new TextEditor( file, document ) );
			}
			editors = list.toArray( new FileEditor[list.size()] );
			openEditors.put( file, editors );
			publisher.fileOpened( this, file );
		}
		VirtualFile oldFile = selectedFile;
		FileEditor oldEditor = (oldFile != null) ? getSelectedEditor( oldFile ) : null;
		selectedFile = file;
		if( oldFile != file ) {
			if( oldEditor != null )
				oldEditor.deselectNotify();
			FileEditor newEditor = getSelectedEditor( file );
			if( newEditor != null )
				newEditor.selectNotify();
			publisher.selectionChanged( new FileEditorManagerEvent( this, oldFile, oldEditor, file, newEditor ) );
		}
		return editors;
	}

	public boolean isFileOpen( VirtualFile file ) {
		return openEditors.containsKey( file );
	}

	public VirtualFile[] getOpenFiles() {
		return openEditors.keySet().toArray( new VirtualFile[openEditors.size()] );
	}

	public VirtualFile[] getSelectedFiles() {
		return (selectedFile != null) ? new VirtualFile[] { selectedFile } : new VirtualFile[0];
	}

	public FileEditor[] getEditors( VirtualFile file ) {
		FileEditor[] editors = openEditors.get( file );
		return (editors != null) ? editors.clone() : new FileEditor[0];
	}

	public FileEditor getSelectedEditor( VirtualFile file ) {
		FileEditor[] editors = openEditors.get( file );
		return (editors != null && editors.length > 0) ? editors[0] : null;
	}

	public FileEditor[] getSelectedEditors() {
		FileEditor editor = (selectedFile != null) ? getSelectedEditor( selectedFile ) : null;
		return (editor != null) ? new FileEditor[] { editor } : new FileEditor[0];
	}

	public void closeFile( VirtualFile file ) {
		FileEditor[] editors = openEditors.get( file );
		if( editors == null )
			return;
		if( file == selectedFile ) {
			// as in the IDE, the listeners hear that the closed file is no longer selected
			selectedFile = null;
			project.getMessageBus().syncPublisher( FileEditorManagerListener.FILE_EDITOR_MANAGER )
				.selectionChanged( new FileEditorManagerEvent( this, file, editors[0], null, null ) );
		}
		openEditors.remove( file );
		for( FileEditor editor : editors ) {
			FileEditorProvider provider = providers.remove( editor );
			if( provider != null )
				provider.disposeEditor( editor );
			else
				editor.dispose();
		}
		project.getMessageBus().syncPublisher( FileEditorManagerListener.FILE_EDITOR_MANAGER ).fileClosed( this, file );
	}
}
