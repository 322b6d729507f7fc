package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Icon;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;

/**
 * Helpers for the bindings of a form: the texts and icons that the bindings view shows for a
 * binding, and the lookup, creation and removal of bindings and binding groups. The dialogs that
 * add or edit them are opened through {@link BindingDialogs}.
 */
public class BindingUtils
{
	//---- texts and icons ----------------------------------------------------

	/**
	 * The source of the binding as "component.path" (the source column of the bindings view).
	 */
	public static String getSourceText( FormBinding binding ) {
		return pathText( binding.getSource(), binding.getSourcePath() );
	}

	/**
	 * The target of the binding as "component.path" (the target column of the bindings view).
	 */
	public static String getTargetText( FormBinding binding ) {
		return pathText( binding.getTarget(), binding.getTargetPath() );
	}

	/**
	 * "source -> target", the tooltip of a binding row.
	 */
	public static String getDescription( FormBinding binding ) {
		return getSourceText( binding ) + " -> " + getTargetText( binding );
	}

	private static String pathText( String name, String path ) {
		if( path == null || path.isEmpty() )
			return name;
		return (name != null) ? name + "." + path : path;
	}

	/**
	 * The icon of an update strategy (read-write, read-only or read-once).
	 */
	public static Icon iconFor( AutoBinding.UpdateStrategy strategy ) {
		int id;
		switch( strategy ) {
			case READ:      id = 0xe06; break;
			case READ_ONCE: id = 0xe07; break;
			default:        id = 0xe05; break;
		}
		return IconLoader.loadIcon( BindingStrings.getString( id ) );
	}

	//---- bindings of the model ----------------------------------------------

	/**
	 * The bindings of the form whose source (if source is true) or whose target (if target is
	 * true) is the component of the given name.
	 */
	public static FormBinding[] findBindings( FormModel model, String name, boolean source, boolean target ) {
		ArrayList<FormBinding> result = new ArrayList<>();
		model.accept( (FormBindingVisitor) binding -> {
			if( (source && name.equals( binding.getSource() )) ||
				(target && name.equals( binding.getTarget() )) )
				result.add( binding );
			return true;
		} );
		return result.toArray( new FormBinding[result.size()] );
	}

	/**
	 * Removes the binding from its group.
	 */
	public static void removeBinding( FormBinding binding ) {
		FormBindingGroup group = binding.getBindingGroup();
		if( group != null )
			group.removeBinding( binding );
	}

	/**
	 * A new binding group (not yet in the form) with a name that no binding group and no
	 * component of the form uses.
	 */
	public static FormBindingGroup createBindingGroup( FormModel model ) {
		HashSet<String> names = new HashSet<>();
		for( String name : model.getNames() )
			names.add( name );
		for( FormBindingGroup group : model.getRoot().getBindingGroups() )
			names.add( group.getName() );

		String name = "bindingGroup";
		for( int i = 2; names.contains( name ); i++ )
			name = "bindingGroup" + i;

		FormBindingGroup group = new FormBindingGroup( BindingGroup.class );
		group.setProperty( "name", name );
		return group;
	}
}
