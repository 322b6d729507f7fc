package com.garvodor.runtime;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.beansbinding.ObjectProperty;
import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.Validator;
import org.jdesktop.swingbinding.JListBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * Creates Beans Binding (JSR 295) bindings from the bindings of a form.
 * <p>
 * Binding properties: "source", "target" (component names), "sourcePath",
 * "targetPath" (bean property names, or EL expressions "${...}"; the types
 * "sourcePathType"/"targetPathType" may name BeanProperty or ELProperty),
 * "name", "updateStrategy" (AutoBinding.UpdateStrategy, default READ_WRITE),
 * "converter", "validator" (component references, classes or class names),
 * "sourceNullValue", "targetNullValue", "sourceUnreadableValue", "bindImmediately"
 * (bound when created, also in a group that is not bound), and for
 * JTable/JList/JComboBox targets "subBindings" (column bindings with
 * "sourcePath", "columnName", "columnClass", "editable") and "detailPath".
 * Binding group properties: "name", "bound" (default true).
 * <p>
 * Subclasses give the beans of the components, the class loader and the strings.
 */
public abstract class BeansBindingCreator
{
	protected abstract ClassLoader getLoader();

	/**
	 * Returns the bean of the named component; throws if there is none.
	 */
	protected abstract Object getBean( String name );

	protected abstract String getString( FormMessage message );

	/**
	 * Returns a string property of a binding; a localized value (FormMessage) is resolved.
	 */
	protected String getPropertyStringI18n( FormObject obj, String name, String defaultValue ) {
		Object value = obj.getProperty( name );
		if( value instanceof String )
			return (String) value;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );
		return defaultValue;
	}

	/**
	 * Creates a binding group with all its bindings, and binds it if the group's
	 * property "bound" is true (default). Returns null if the group is no Beans
	 * Binding group.
	 */
	public BindingGroup createBindingGroup( FormBindingGroup group ) throws Exception {
		if( group.getBindingGroupClass() != BindingGroup.class )
			return null;

		BindingGroup bindingGroup = new BindingGroup();
		for( FormBinding binding : group.getBindings() ) {
			Binding<?, ?, ?, ?> beanBinding = createBinding( binding );
			bindingGroup.addBinding( beanBinding );
			if( binding.getPropertyBoolean( "bindImmediately", false ) )
				beanBinding.bind();
		}
		if( group.getPropertyBoolean( "bound", true ) )
			bindingGroup.bind();
		return bindingGroup;
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public Binding<?, ?, ?, ?> createBinding( FormBinding binding ) throws Exception {
		Object source = getBean( binding.getSource() );
		Object target = getBean( binding.getTarget() );
		String name = getPropertyStringI18n( binding, "name", null );
		AutoBinding.UpdateStrategy strategy = (AutoBinding.UpdateStrategy)
			binding.getProperty( "updateStrategy", AutoBinding.UpdateStrategy.READ_WRITE );

		Property sourceProperty = createProperty( binding.getSourcePath(), binding.getPropertyString( "sourcePathType" ) );
		FormBinding[] subBindings = (FormBinding[]) binding.getProperty( "subBindings" );

		Binding result;
		if( target instanceof JTable && binding.getTargetPath() == null ) {
			JTableBinding tableBinding = SwingBindings.createJTableBinding( strategy, source, sourceProperty, (JTable) target, name );
			if( subBindings != null ) {
				for( FormBinding sub : subBindings ) {
					JTableBinding.ColumnBinding column = tableBinding.addColumnBinding(
						createProperty( sub.getSourcePath(), sub.getPropertyString( "sourcePathType" ) ) );
					String columnName = getPropertyStringI18n( sub, "columnName", null );
					if( columnName != null )
						column.setColumnName( columnName );
					Object columnClass = sub.getProperty( "columnClass" );
					if( columnClass != null )
						column.setColumnClass( toClass( columnClass ) );
					column.setEditable( sub.getPropertyBoolean( "editable", true ) );
				}
			}
			result = tableBinding;
		} else if( target instanceof JList && binding.getTargetPath() == null ) {
			JListBinding listBinding = SwingBindings.createJListBinding( strategy, source, sourceProperty, (JList) target, name );
			String detailPath = binding.getPropertyString( "detailPath" );
			if( detailPath != null )
				listBinding.setDetailBinding( createProperty( detailPath, binding.getPropertyString( "detailPathType" ) ) );
			result = listBinding;
		} else if( target instanceof JComboBox && binding.getTargetPath() == null ) {
			result = SwingBindings.createJComboBoxBinding( strategy, source, sourceProperty, (JComboBox) target, name );
		} else {
			Property targetProperty = createProperty( binding.getTargetPath(), binding.getPropertyString( "targetPathType" ) );
			result = Bindings.createAutoBinding( strategy, source, sourceProperty, target, targetProperty, name );
		}

		Object converter = binding.getProperty( "converter" );
		if( converter != null )
			result.setConverter( (Converter) toInstance( converter ) );
		Object validator = binding.getProperty( "validator" );
		if( validator != null )
			result.setValidator( (Validator) toInstance( validator ) );
		if( binding.getProperty( "sourceNullValue" ) != null )
			result.setSourceNullValue( toValue( binding.getProperty( "sourceNullValue" ) ) );
		if( binding.getProperty( "targetNullValue" ) != null )
			result.setTargetNullValue( toValue( binding.getProperty( "targetNullValue" ) ) );
		if( binding.getProperty( "sourceUnreadableValue" ) != null )
			result.setSourceUnreadableValue( toValue( binding.getProperty( "sourceUnreadableValue" ) ) );
		return result;
	}

	public void bind( Binding<?, ?, ?, ?> binding ) {
		if( !binding.isBound() )
			binding.bind();
	}

	public void unbind( Binding<?, ?, ?, ?> binding ) {
		if( binding.isBound() )
			binding.unbind();
	}

	//---- helpers ----

	@SuppressWarnings( "rawtypes" )
	private static Property createProperty( String path, String pathType ) {
		if( path == null )
			return ObjectProperty.create();
		boolean el = (pathType != null)
			? pathType.endsWith( "ELProperty" )
			: path.contains( "${" );
		return el ? ELProperty.create( path ) : BeanProperty.create( path );
	}

	private Object toValue( Object value ) {
		if( value == FormObject.NULL_VALUE )
			return null;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );
		if( value instanceof FormReference )
			return getBean( ((FormReference)value).getName() );
		return value;
	}

	private Class<?> toClass( Object value ) throws ClassNotFoundException {
		return (value instanceof Class) ? (Class<?>) value : Class.forName( value.toString(), true, getLoader() );
	}

	/**
	 * Returns the converter or validator: a component reference, or a new
	 * instance of a class (given as class or class name).
	 */
	private Object toInstance( Object value ) throws Exception {
		if( value instanceof FormReference )
			return getBean( ((FormReference)value).getName() );
		if( value instanceof Class || value instanceof String )
			return toClass( value ).getDeclaredConstructor().newInstance();
		return value;
	}
}
