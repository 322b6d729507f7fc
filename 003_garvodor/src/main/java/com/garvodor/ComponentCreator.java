package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import java.util.ArrayList;

/**
 * Static helpers for the components of a form model.
 */
class ComponentCreator
{
	/**
	 * Whether a component of the model already has the name.
	 */
	static boolean isNameUsed( FormModel model, String name ) {
		return model != null && model.getFormComponent( name ) != null;
	}

	/**
	 * Whether the components can be nested into a new container: all have the same parent.
	 */
	static boolean isNestable( FormComponent[] components ) {
		com.garvodor.model.FormContainer parent = components[0].getParent();
		for( FormComponent component : components ) {
			if( parent == null || component.getParent() != parent )
				return false;
		}
		return true;
	}

	/**
	 * The components to nest in the order of their parent (the new container takes the place of
	 * the first).
	 */
	static FormComponent[] toNestList( FormComponent[] components ) {
		FormComponent[] list = components.clone();
		java.util.Arrays.sort( list, java.util.Comparator.comparingInt( c -> c.getParent().getComponentIndex( c ) ) );
		return list;
	}

	/**
	 * Whether every component has a name that can be its variable name.
	 */
	static boolean hasValidNames( FormComponent[] components ) {
		for( FormComponent component : components ) {
			if( component.getName() == null || !JavaStringQuoter.isJavaIdentifier( component.getName() ) )
				return false;
		}
		return true;
	}

	/**
	 * Throws IllegalArgumentException (with the message for the user) if the name can not be
	 * the variable name of a component: no Java identifier or a Java keyword.
	 */
	static void checkVariableName( String name ) {
		if( !JavaStringQuoter.isJavaIdentifier( name ) )
			throw new IllegalArgumentException( Messages4.format( JavaStringQuoter.isJavaKeyword( name ) ? 3 : 2, name ) );
	}

	/**
	 * Sets a property of a model object (component, layout, constraints); null removes it.
	 */
	static void setProperty( com.garvodor.model.FormObject object, String name, Object value ) {
		object.setProperty( name, value );
	}

	/**
	 * Sets a property of layout constraints (null removes it).
	 */
	static void setConstraintsProperty( com.garvodor.model.FormLayoutConstraints constraints, String name, Object value ) {
		constraints.setProperty( name, value );
	}

	/**
	 * The components of the model (in tree order) whose property has the value, directly or as
	 * a reference to the component of that name (e.g. the members of a button group).
	 */
	static FormComponent[] findByProperty( FormModel model, String propertyName, Object value ) {
		ArrayList<FormComponent> found = new ArrayList<>();
		if( model != null ) {
			model.accept( (FormComponentVisitor) component -> {
				Object v = component.getProperty( propertyName );
				if( v instanceof FormReference )
					v = ((FormReference) v).getName();
				if( v != null && v.equals( value ) )
					found.add( component );
				return true;
			} );
		}
		return found.toArray( new FormComponent[found.size()] );
	}
	/**
	 * The components without those whose parent (or an ancestor) is among them too.
	 */
	static FormComponent[] filterTopLevel( FormComponent[] components ) {
		ArrayList<FormComponent> result = new ArrayList<>( components.length );
		for( FormComponent c : components ) {
			if( !isContainedIn( c.getParent(), components ) )
				result.add( c );
		}
		return result.toArray( new FormComponent[result.size()] );
	}

	/**
	 * The components that have the same parent as the component (the component included).
	 */
	static FormComponent[] selectSiblings( FormComponent component, FormComponent[] components ) {
		ArrayList<FormComponent> result = new ArrayList<>( components.length );
		for( FormComponent c : components ) {
			if( c.getParent() == component.getParent() )
				result.add( c );
		}
		return result.toArray( new FormComponent[result.size()] );
	}

	/**
	 * Whether the component is one of the components or lies inside one of them.
	 */
	static boolean isContainedIn( FormComponent component, FormComponent[] components ) {
		for( FormComponent p = component; p != null; p = p.getParent() ) {
			for( FormComponent c : components ) {
				if( p == c )
					return true;
			}
		}
		return false;
	}

	/**
	 * Whether one of the components is an instance of the class.
	 */
	static boolean containsInstanceOf( FormComponent[] components, Class<?> cls ) {
		for( FormComponent c : components ) {
			if( cls.isInstance( c ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether one of the selected objects can not be moved or copied: a window (as on the canvas,
	 * see MoveDragTool; non-visual components may be moved, but only within the root).
	 */
	static boolean containsNonMovable( com.garvodor.model.FormSelectable[] selectables ) {
		for( com.garvodor.model.FormSelectable s : selectables ) {
			if( s instanceof com.garvodor.model.FormWindow )
				return true;
		}
		return false;
	}

	/**
	 * Whether the selection holds the form itself (its root).
	 */
	static boolean isRootSelection( com.garvodor.model.FormSelectable[] selectables ) {
		for( com.garvodor.model.FormSelectable s : selectables ) {
			if( s instanceof com.garvodor.model.FormRoot )
				return true;
		}
		return false;
	}

	/**
	 * The component that its parent lays out for the given one: the scroll pane of a scroll
	 * pane's view (the view has no constraints of its own), else the component itself.
	 */
	static FormComponent getSelectableComponent( FormComponent component ) {
		while( component.getParent() != null && "javax.swing.JScrollPane".equals( component.getParent().getClassName() ) )
			component = component.getParent();
		return component;
	}

	static FormComponent[] getSelectableComponents( FormComponent[] components ) {
		FormComponent[] selectable = new FormComponent[components.length];
		for( int i = 0; i < components.length; i++ )
			selectable[i] = getSelectableComponent( components[i] );
		return selectable;
	}

	/**
	 * A new (unnamed) component of the palette item's class and type (component, container,
	 * window or non-visual), or null for another type.
	 */
	static FormComponent createComponent( ChoiceResult item ) {
		String className = item.getClassName();
		switch( item.getType() ) {
			case ChoiceResult.TYPE_COMPONENT:	return new FormComponent( className );
			case ChoiceResult.TYPE_CONTAINER:	return new com.garvodor.model.FormContainer( className );
			case ChoiceResult.TYPE_WINDOW:		return new com.garvodor.model.FormWindow( className );
			case ChoiceResult.TYPE_NONVISUAL:	return new com.garvodor.model.FormNonVisual( className );
			default:							return null;
		}
	}

	/**
	 * Adds the components to the container at the index (appended at -1), each with its
	 * constraints (an array parallel to the components; null: none): moved from their parents,
	 * or copies of them (named anew) with copy. Returns the added components.
	 */
	static FormComponent[] addComponents( FormComponent[] components, com.garvodor.model.FormContainer container,
		com.garvodor.model.FormLayoutConstraints[] constraints, int index, boolean copy, DesignContext designer )
	{
		FormComponent[] added = new FormComponent[components.length];
		for( int i = 0; i < components.length; i++ ) {
			FormComponent c = components[i];
			if( copy ) {
				c = c.clone();
				c.accept( (FormComponentVisitor) component -> {
					component.setName( null );
					return true;
				} );
			} else if( c.getParent() != null ) {
				// a component moved behind its old place within the container
				if( c.getParent() == container && index >= 0 && container.getComponentIndex( c ) < index )
					index--;
				c.getParent().remove( c );
			}
			container.add( c, (constraints != null) ? constraints[i] : null, (index >= 0) ? index++ : -1 );
			added[i] = c;
		}
		if( copy )
			designer.getNameValidator().assignNames( container.getModel() );
		return added;
	}

	/**
	 * Adds one component as {@link #addComponents} does; returns it (its copy with copy).
	 */
	static FormComponent create( com.garvodor.model.FormContainer container, FormComponent component,
		com.garvodor.model.FormLayoutConstraints constraints, int index, boolean copy, DesignContext designer )
	{
		return addComponents( new FormComponent[] { component }, container,
			new com.garvodor.model.FormLayoutConstraints[] { constraints }, index, copy, designer )[0];
	}

	/**
	 * The menu bar that the component holds (a window's), or null.
	 */
	static com.garvodor.model.FormContainer findMenuBar( FormComponent component ) {
		return (component instanceof com.garvodor.model.FormContainer)
			? ((com.garvodor.model.FormContainer) component).getMenuBar()
			: null;
	}

	/**
	 * The component that goes into the parent for the given one: the designer adds components
	 * as they are (no wrapper component), so it is the component itself.
	 */
	static FormComponent resolveTarget( FormComponent component, com.garvodor.model.FormContainer parent, DesignContext designer ) {
		return component;
	}

	/**
	 * Whether the component takes the place of its parent instead of its own: never, as the
	 * designer adds a component into its parent as it is.
	 */
	static boolean shouldReplaceWithParent( FormComponent component, com.garvodor.model.FormContainer parent, DesignContext designer ) {
		return false;
	}

	/**
	 * Puts the new component in the place of the old one: same parent, index and constraints.
	 */
	static void replaceComponent( FormComponent oldComponent, FormComponent newComponent ) {
		com.garvodor.model.FormContainer parent = oldComponent.getParent();
		int index = parent.getComponentIndex( oldComponent );
		com.garvodor.model.FormLayoutConstraints constraints = oldComponent.getConstraints();
		parent.remove( oldComponent );
		parent.add( newComponent, constraints, index );
	}

	/**
	 * The component a form object belongs to: the component itself, the component of layout
	 * constraints, the container of a layout manager; else null.
	 */
	static FormComponent getComponent( com.garvodor.model.FormObject formObject ) {
		if( formObject instanceof FormComponent )
			return (FormComponent) formObject;
		if( formObject instanceof com.garvodor.model.FormLayoutConstraints )
			return ((com.garvodor.model.FormLayoutConstraints) formObject).getComponent();
		if( formObject instanceof com.garvodor.model.FormLayoutManager )
			return ((com.garvodor.model.FormLayoutManager) formObject).getContainer();
		return null;
	}

	/**
	 * The package name of a folder: its path relative to the project's source folder that holds
	 * it ("" for the source folder itself), with dots; unless sourceFoldersOnly, the class path
	 * folders are searched too. Null when no such folder holds it.
	 */
	static String packageNameOf( FileEntry folder, FormProject project, boolean sourceFoldersOnly ) {
		return packageNameOf( folder.getFile(), project, sourceFoldersOnly );
	}

	/**
	 * The starting source of a new class in a folder (the old code that the code writer builds the
	 * new class from): the package line of the folder's package; null for the default package or a
	 * folder that is in no source (or, unless sourceFoldersOnly, class path) folder of the project.
	 */
	static String getSourceInfo( FileEntry folder, FormProject project, boolean sourceFoldersOnly ) {
		String packageName = (folder != null) ? packageNameOf( folder.getFile(), project, sourceFoldersOnly ) : null;
		return (packageName != null && !packageName.isEmpty()) ? "package " + packageName + ";\n" : null;
	}

	private static String packageNameOf( java.io.File folder, FormProject project, boolean sourceFoldersOnly ) {
		if( project == null || folder == null )
			return null;
		String path = folder.getAbsolutePath();
		String[][] rootLists = { project.getSourceFolders( false ),
			sourceFoldersOnly ? null : project.getClassPathEntries( false, false ) };
		for( String[] roots : rootLists ) {
			if( roots == null )
				continue;
			for( String root : roots ) {
				String rootPath = new java.io.File( root ).getAbsolutePath();
				if( path.equals( rootPath ) )
					return "";
				if( path.startsWith( rootPath + java.io.File.separator ) )
					return path.substring( rootPath.length() + 1 ).replace( java.io.File.separatorChar, '.' );
			}
		}
		return null;
	}
}
