package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.io.File;

/**
 * Names of a component in the generated Java source.
 */
public class ComponentSelectionUtil
{
	private static final String variableNameKey = "JavaCodeGenerator.variableName";
	private static final String classNameKey = "JavaCodeGenerator.className";

	/**
	 * The class whose code holds the component: the nearest own (nested) class of the component
	 * or its parents (auxiliary "JavaCodeGenerator.className"), or null for the form's class.
	 */
	public static String getVariableName( FormComponent comp ) {
		for( FormComponent c = comp; c != null; c = c.getParent() ) {
			String className = c.getAuxiliaryPropertyString( classNameKey, null );
			if( className != null )
				return className;
		}
		return null;
	}

	/**
	 * The variable name of the component (auxiliary "JavaCodeGenerator.variableName", else its name).
	 */
	public static String getBaseName( FormComponent comp ) {
		return comp.getAuxiliaryPropertyString( variableNameKey, comp.getName() );
	}

	//---- resources of the project ----

	/**
	 * The file at the relative path in one of the project's source folders (and, unless
	 * sourceFoldersOnly, in its class path folders), or null.
	 */
	public static FileEntry findResource( FormProject project, String path, boolean sourceFoldersOnly ) {
		if( project == null )
			return null;
		File file = findFile( project.getSourceFolders( false ), path );
		if( file == null && !sourceFoldersOnly )
			file = findFile( project.getClassPathEntries( false, false ), path );
		return (file != null) ? AppContext.getInstance().createFileEntry( file, project ) : null;
	}

	private static File findFile( String[] folders, String path ) {
		if( folders == null )
			return null;
		for( String folder : folders ) {
			File file = new File( folder, path );
			if( file.exists() )
				return file;
		}
		return null;
	}

	/**
	 * The folder at the relative path (e.g. a package folder) in the source folder that holds the
	 * given file, or null; inFolder gets the folder at that path in the first source folder that
	 * has one.
	 */
	public static FileEntry findSingleResource( FormProject project, String path, boolean sourceFoldersOnly,
		FileEntry file, ObjectHolder<FileEntry> inFolder )
	{
		if( project == null )
			return null;
		String[] folders = project.getSourceFolders( false );
		if( !sourceFoldersOnly ) {
			String[] classPath = project.getClassPathEntries( false, false );
			if( classPath != null && folders != null ) {
				String[] all = new String[folders.length + classPath.length];
				System.arraycopy( folders, 0, all, 0, folders.length );
				System.arraycopy( classPath, 0, all, folders.length, classPath.length );
				folders = all;
			}
		}
		if( folders == null )
			return null;

		File fileInFolder = (file != null) ? file.getFile() : null;
		for( String folder : folders ) {
			File dir = new File( folder, path );
			if( !dir.isDirectory() )
				continue;
			FileEntry dirEntry = AppContext.getInstance().createFileEntry( dir, project );
			if( inFolder.value == null )
				inFolder.value = dirEntry;
			if( fileInFolder != null && fileInFolder.getAbsolutePath().startsWith( new File( folder ).getAbsolutePath() + File.separator ) )
				return dirEntry;
		}
		return null;
	}

	/**
	 * Sets a property of the form model; the change is recorded for undo (when the model records).
	 */
	public static void setPropertyUndoable( FormModel model, String name, Object value ) {
		model.setProperty( name, value );
	}
}
