package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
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

	/**
	 * The name of the binding (its "name" property), else its description "source -> target":
	 * the label of a binding row in the properties table.
	 */
	public static String getDisplayName( FormBinding binding ) {
		String name = binding.getPropertyString( "name" );
		return (name != null) ? name : getDescription( binding );
	}

	/**
	 * The source of the binding ("component.path") as a binding row's value.
	 */
	public static BindingExpression getSourceExpression( FormBinding binding ) {
		return new BindingExpression().append( (Object) getSourceText( binding ) );
	}

	/**
	 * The target of the binding ("component.path") as a binding row's value.
	 */
	public static BindingExpression getTargetExpression( FormBinding binding ) {
		return new BindingExpression().append( (Object) getTargetText( binding ) );
	}

	/**
	 * The whole binding "source -> target" as a binding row's value.
	 */
	public static BindingExpression getBoundExpression( FormBinding binding ) {
		return new BindingExpression().append( getDescription( binding ) );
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
	 * The column name that a column's source path gives by default: the last property of the
	 * path, capitalized ("address.city" gives "City"); null for no path.
	 */
	public static String getDefaultColumnName( String path ) {
		if( path == null )
			return null;
		path = stripEl( path );
		return StringUtils.capitalize( path.substring( path.lastIndexOf( '.' ) + 1 ) );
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

	/**
	 * The bean property at the end of the path (a bean path, or an EL expression that holds one),
	 * starting at the class (loaded by the project's class loader); null if the class is unknown
	 * or a part of the path is no property.
	 */
	public static PropertyInfo findProperty( Class<?> cls, String path, ClassLoader loader ) {
		if( cls == null || path == null )
			return null;
		path = stripEl( path );
		if( !isBeanPath( path ) )
			return null;

		java.beans.PropertyDescriptor descriptor = null;
		for( String name : path.split( "\\." ) ) {
			if( cls == null )
				return null;
			try {
				descriptor = BeanInfoUtils.getPropertyDescriptor( java.beans.Introspector.getBeanInfo( cls ), name );
			} catch( java.beans.IntrospectionException ex ) {
				return null;
			}
			if( descriptor == null )
				return null;
			cls = descriptor.getPropertyType();
		}
		return new PropertyInfo( descriptor, false, 0 );
	}

	/**
	 * The type of the property at the path and its element type (the type argument of a
	 * collection property, e.g. Person of List&lt;Person&gt;, else null); null if there is no
	 * such property.
	 */
	public static Class<?>[] resolveElementTypes( Class<?> cls, String path, ClassLoader loader ) {
		PropertyInfo property = findProperty( cls, path, loader );
		if( property == null )
			return null;

		java.lang.reflect.Method getter = property.getDescriptor().getReadMethod();
		java.lang.reflect.Type type = (getter != null) ? getter.getGenericReturnType() : null;
		Class<?> elementType = null;
		if( type instanceof java.lang.reflect.ParameterizedType ) {
			java.lang.reflect.Type[] args = ((java.lang.reflect.ParameterizedType) type).getActualTypeArguments();
			if( args.length == 1 && args[0] instanceof Class )
				elementType = (Class<?>) args[0];
		}
		return new Class<?>[] { property.getPropertyType(), elementType };
	}

	/**
	 * The element type of the form's component of that name (e.g. a list bean): the class named by
	 * its variable's type parameters ("JavaCodeGenerator.typeParameters"), or null.
	 */
	public static Class<?> resolveElementType( DesignContext designer, String name ) {
		FormComponent component = (name != null) ? designer.getFormModel().getFormComponent( name ) : null;
		String typeParameters = (component != null)
			? component.getAuxiliaryPropertyString( "JavaCodeGenerator.typeParameters", null )
			: null;
		return (typeParameters != null) ? designer.getBeanAccessor().findClass( typeParameters.trim() ) : null;
	}

	/**
	 * Whether the binding can be a table binding (Beans Binding's JTableBinding): the target is
	 * the "elements" of a JTable and the source (the property at the source path, else the source
	 * itself) is a java.util.List.
	 */
	public static boolean isBindingValid( Class<?> source, String sourcePath, Class<?> target, String targetPath,
		ClassLoader loader )
	{
		if( target == null || !JTable.class.isAssignableFrom( target ) || !"elements".equals( targetPath ) )
			return false;

		PropertyInfo property = (sourcePath != null) ? findProperty( source, sourcePath, loader ) : null;
		Class<?> sourceType = (sourcePath != null) ? ((property != null) ? property.getPropertyType() : null) : source;
		return sourceType != null && java.util.List.class.isAssignableFrom( sourceType );
	}

	/**
	 * The class of the root class's property when its declared type is a type variable of the
	 * class (e.g. "selectedElement" of a JList&lt;E&gt;): the type parameter of the form's
	 * component of that name; else null (the declared type applies).
	 */
	public static Class<?> resolveBindingClass( DesignContext designer, String name, Class<?> rootClass, String propertyName ) {
		PropertyInfo property = findProperty( rootClass, propertyName, null );
		java.lang.reflect.Method getter = (property != null) ? property.getDescriptor().getReadMethod() : null;
		return (getter != null && getter.getGenericReturnType() instanceof java.lang.reflect.TypeVariable)
			? resolveElementType( designer, name )
			: null;
	}

	/**
	 * The readable bean properties of the class, sorted by name (none for null).
	 */
	public static PropertyInfo[] getProperties( Class<?> cls, FormModel model ) {
		if( cls == null )
			return new PropertyInfo[0];
		java.beans.PropertyDescriptor[] descriptors;
		try {
			descriptors = java.beans.Introspector.getBeanInfo( cls ).getPropertyDescriptors();
		} catch( java.beans.IntrospectionException ex ) {
			return new PropertyInfo[0];
		}
		ArrayList<PropertyInfo> properties = new ArrayList<>();
		for( java.beans.PropertyDescriptor descriptor : descriptors ) {
			if( descriptor.getReadMethod() != null && descriptor.getPropertyType() != null )
				properties.add( new PropertyInfo( descriptor, false, 0 ) );
		}
		properties.sort( (p1, p2) -> p1.getName().compareTo( p2.getName() ) );
		return properties.toArray( new PropertyInfo[properties.size()] );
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
		model.accept( new BindingCollector( source, name, target, result ) );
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
	 * Resets the binding support (the designer's hook): it keeps no caches, the bean properties
	 * are looked up each time.
	 */
	public static void initialize() {
	}

	/**
	 * Whether the component can be a binding's source or target: bindings name their components.
	 */
	public static boolean isBindable( FormComponent component ) {
		return component.getName() != null;
	}

	/**
	 * Removes the bindings whose source or target is the component (which is being removed from
	 * the form).
	 */
	public static void bindComponent( FormComponent component ) {
		if( component.getModel() != null && component.getName() != null ) {
			for( FormBinding binding : findBindings( component.getModel(), component.getName(), true, true ) )
				removeBinding( binding );
		}
	}

	/**
	 * The property of its component that a binding path names: the path (EL "${...}" stripped,
	 * without the target path's suffixes) if it is a single property name, else null.
	 */
	public static String getPropertyName( String path ) {
		if( path == null )
			return null;
		path = stripEl( path );
		if( path.endsWith( IGNORE_ADJUSTING ) )
			path = path.substring( 0, path.length() - IGNORE_ADJUSTING.length() );
		for( String trigger : UPDATE_TRIGGERS ) {
			if( path.endsWith( trigger ) )
				path = path.substring( 0, path.length() - trigger.length() );
		}
		return JavaStringQuoter.isJavaIdentifier( path ) ? path : null;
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
