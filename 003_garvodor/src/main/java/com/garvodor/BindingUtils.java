package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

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

	//---- expression language ------------------------------------------------

	/**
	 * Whether the text is an EL expression ("${...}").
	 */
	public static boolean isElExpression( String text ) {
		return text.startsWith( "${" ) && text.endsWith( "}" );
	}

	/**
	 * Whether the (non-EL) text can be wrapped into an EL expression.
	 */
	public static boolean isWrappable( String text ) {
		return !text.isEmpty() && !isElExpression( text );
	}

	/**
	 * The text as EL expression: "path" becomes "${path}"; an EL expression stays as it is.
	 */
	public static String wrapEl( String text ) {
		return isElExpression( text ) ? text : "${" + text + "}";
	}

	/**
	 * The inner text of an EL expression: "${path}" becomes "path"; other text stays as it is.
	 */
	public static String stripEl( String text ) {
		return isElExpression( text ) ? text.substring( 2, text.length() - 1 ) : text;
	}

	/**
	 * Whether the text is a bean path (Beans Binding BeanProperty syntax): Java identifiers
	 * separated by dots, e.g. "address.city".
	 */
	public static boolean isBeanPath( String text ) {
		for( String part : text.split( "\\.", -1 ) ) {
			if( !JavaStringQuoter.isJavaIdentifier( part ) )
				return false;
		}
		return true;
	}

	/**
	 * The binding of the group that has the given name (its "name" property), or null.
	 */
	public static FormBinding findBindingByName( FormBindingGroup group, String name ) {
		for( FormBinding binding : group.getBindings() ) {
			if( name.equals( binding.getPropertyString( "name" ) ) )
				return binding;
		}
		return null;
	}

	//---- target path suffixes ----------------------------------------------

	/**
	 * The update triggers of a text component's "text" target, as Beans Binding's Swing adapters
	 * name them (suffixes of the target path; none = "while typing").
	 */
	private static final String[] UPDATE_TRIGGERS = { "_ON_ACTION_OR_FOCUS_LOST", "_ON_FOCUS_LOST" };
	private static final String IGNORE_ADJUSTING = "_IGNORE_ADJUSTING";

	/**
	 * Whether the target property takes an update trigger: the text of a text component.
	 */
	public static boolean supportsUpdateTrigger( Class<?> target, String targetPath ) {
		return target != null && JTextComponent.class.isAssignableFrom( target ) && "text".equals( targetPath );
	}

	/**
	 * Whether the target property can ignore adjusting changes: the selection of a list or a
	 * table, the value of a slider.
	 */
	public static boolean supportsIgnoreAdjusting( Class<?> target, String targetPath ) {
		if( target == null )
			return false;
		if( JList.class.isAssignableFrom( target ) || JTable.class.isAssignableFrom( target ) )
			return "selectedElement".equals( targetPath ) || "selectedElements".equals( targetPath );
		return JSlider.class.isAssignableFrom( target ) && "value".equals( targetPath );
	}

	/**
	 * Whether the target property takes a detail path: the elements of a list.
	 */
	public static boolean supportsDetailPath( Class<?> target, String targetPath ) {
		return target != null && JList.class.isAssignableFrom( target ) && "elements".equals( targetPath );
	}

	/**
	 * The target path with the update trigger ("" = none) and the ignore-adjusting suffix
	 * appended, where the target supports them.
	 */
	public static String buildTargetPath( Class<?> target, String targetPath, String updateTrigger, boolean ignoreAdjusting ) {
		if( targetPath == null )
			return null;
		if( updateTrigger != null && supportsUpdateTrigger( target, targetPath ) )
			targetPath += updateTrigger;
		if( ignoreAdjusting && supportsIgnoreAdjusting( target, targetPath ) )
			targetPath += IGNORE_ADJUSTING;
		return targetPath;
	}

	/**
	 * The target path without the suffixes that {@link #buildTargetPath} appends; the update
	 * trigger found goes into updateTrigger, and whether ignore-adjusting was set into
	 * ignoreAdjusting (both stay as they are when the path has no such suffix).
	 */
	public static String computeTargetPath( Class<?> target, String targetPath,
		StringHolder updateTrigger, BooleanHolder ignoreAdjusting )
	{
		if( targetPath == null )
			return null;

		if( targetPath.endsWith( IGNORE_ADJUSTING ) ) {
			String path = targetPath.substring( 0, targetPath.length() - IGNORE_ADJUSTING.length() );
			if( supportsIgnoreAdjusting( target, path ) ) {
				ignoreAdjusting.value = true;
				targetPath = path;
			}
		}
		for( String trigger : UPDATE_TRIGGERS ) {
			if( targetPath.endsWith( trigger ) ) {
				String path = targetPath.substring( 0, targetPath.length() - trigger.length() );
				if( supportsUpdateTrigger( target, path ) ) {
					updateTrigger.value = trigger;
					return path;
				}
			}
		}
		return targetPath;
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
	 * The class of a binding's source or target: the class of the form's component of that name,
	 * else the class of that name; null if it can not be loaded.
	 */
	public static Class<?> resolveClass( DesignContext designer, String name ) {
		if( name == null )
			return null;
		FormComponent component = designer.getFormModel().getFormComponent( name );
		return designer.getBeanAccessor().findClass( (component != null) ? component.getClassName() : name );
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
