package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names of a component in the generated Java source.
 */
public class ComponentSelectionUtil
{
	/**
	 * The number of columns (rows) the components of the container reach on the axis, counted from
	 * the axis's first index; a spec list must keep at least that many.
	 */
	static int countSelected( FormContainer container, ColumnPropertyKind axis ) {
		ColumnPropertyInfo info = (ColumnPropertyInfo) axis;
		int count = 0;
		for( FormComponent component : container.getComponents() ) {
			com.garvodor.model.FormLayoutConstraints constraints = component.getConstraints();
			if( constraints != null )
				count = Math.max( count, constraints.getPropertyInt( info.positionKey, info.firstIndex )
					+ constraints.getPropertyInt( info.spanKey, 1 ) - info.firstIndex );
		}
		return count;
	}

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

	//---- selection ----------------------------------------------------------

	/**
	 * Whether the form root is one of the selected items.
	 */
	public static boolean isRootSelected( FormSelectable[] selectables ) {
		for( FormSelectable selectable : selectables ) {
			if( selectable instanceof FormRoot )
				return true;
		}
		return false;
	}

	/**
	 * The components among the selected items (binding groups are left out).
	 */
	public static FormComponent[] toComponents( FormSelectable[] selectables ) {
		ArrayList<FormComponent> components = new ArrayList<>();
		for( FormSelectable selectable : selectables ) {
			if( selectable instanceof FormComponent )
				components.add( (FormComponent) selectable );
		}
		return components.toArray( new FormComponent[components.size()] );
	}

	/**
	 * The components whose parents (or menu bar owners) are not in the array too: each
	 * component stands for itself and all its children.
	 */
	public static FormComponent[] expandSelection( FormComponent[] components ) {
		List<FormComponent> all = Arrays.asList( components );
		ArrayList<FormComponent> result = new ArrayList<>();
		for( FormComponent component : components ) {
			boolean inside = false;
			for( FormComponent p = parentOf( component ); p != null && !inside; p = parentOf( p ) )
				inside = all.contains( p );
			if( !inside )
				result.add( component );
		}
		return result.toArray( new FormComponent[result.size()] );
	}

	private static FormComponent parentOf( FormComponent component ) {
		return (component.getParent() != null) ? component.getParent() : findMenuBarOwner( component );
	}

	/**
	 * Releases the component before it leaves the form. Nothing registers a component outside the
	 * form tree (names are the components' own; the selection and the views follow the model's
	 * removal events), so there is nothing more to release.
	 */
	public static void unregister( FormComponent component ) {
	}

	/**
	 * The container whose menu bar the component is, or null.
	 */
	public static FormContainer findMenuBarOwner( FormComponent component ) {
		return (component instanceof FormContainer) ? ((FormContainer) component).getMenuBarOwner() : null;
	}
}
