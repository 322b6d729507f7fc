package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.ObjectCloner;

import java.awt.Font;
import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Access to the bean classes of a form: loads them with the class loader of the designer's
 * project and answers their bean infos, property descriptors, names and icons.
 */
public class BeanAccessor
	implements BeanInfoLookup
{
	/**
	 * Stands for "no value known" (e.g. a property without a known default value).
	 */
	public static final Object NO_VALUE = new Object();

	private final DesignContext designer;
	private final HashMap<Class<?>, Object> defaultInstances = new HashMap<>();

	public BeanAccessor( DesignContext designer ) {
		this.designer = designer;
	}

	public Class<?> loadClass( String className )
		throws ClassNotFoundException
	{
		return Class.forName( className, false, designer.getClassLoader() );
	}

	/**
	 * The class, or null if it can't be loaded.
	 */
	public Class<?> findClass( String className ) {
		try {
			return loadClass( className );
		} catch( ClassNotFoundException | LinkageError ex ) {
			return null;
		}
	}

	/**
	 * The (cached) bean info of the class; null if introspection fails (the error is reported).
	 */
	@Override
	public BeanInfoEx getBeanInfo( Class<?> beanClass ) {
		try {
			return IntrospectorEx.getBeanInfoEx( beanClass );
		} catch( IntrospectionException ex ) {
			designer.reportError( null, ex.getMessage(), ex );
			return null;
		}
	}

	@Override
	public Class<?> getClassByName( String className ) {
		return findClass( className );
	}

	@Override
	public boolean hasClass( String className ) {
		return findClass( className ) != null;
	}

	/**
	 * The bean info of the named class; null if the class can't be loaded.
	 */
	@Override
	public BeanInfoEx getBeanInfoByName( String className ) {
		Class<?> cls = findClass( className );
		return (cls != null) ? getBeanInfo( cls ) : null;
	}

	/**
	 * The property descriptors of the bean class, or null if it can't be loaded.
	 */
	public PropertyDescriptor[] getPropertyDescriptors( String className ) {
		Class<?> cls = findClass( className );
		BeanInfoEx beanInfo = (cls != null) ? getBeanInfo( cls ) : null;
		return (beanInfo != null) ? beanInfo.getPropertyDescriptors() : null;
	}

	/**
	 * The properties that the designer lists for the selection above its "Bean" group (the 002
	 * twin DesignerContext.getSelectionProperties): the button group of buttons ("$buttonGroup");
	 * the bean properties are all in the "Bean" group (FormPropertiesPanel builds it).
	 */
	public PropertyDescriptor[] getCommonDescriptors( FormComponent[] components ) {
		for( FormComponent component : components ) {
			Class<?> cls = findClass( component.getClassName() );
			if( cls == null || !AbstractButton.class.isAssignableFrom( cls ) )
				return null;
		}
		try {
			return new PropertyDescriptor[] { new ButtonGroupDescriptor() };
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	/**
	 * The class name as shown in the designer: without its package.
	 */
	public String formatClassName( String className ) {
		if( className == null )
			return null;
		int dot = className.lastIndexOf( '.' );
		return (dot >= 0) ? className.substring( dot + 1 ) : className;
	}

	/**
	 * The full class name, and a note if the class can't be loaded.
	 */
	public String getClassTooltip( String className ) {
		if( className == null )
			return null;
		return (findClass( className ) != null)
			? className
			: className + " (class not found)";
	}

	/**
	 * The short description of the bean class from its bean info, or null if it can't be loaded.
	 */
	public String getDescription( String className ) {
		BeanInfoEx beanInfo = getBeanInfoByName( className );
		return (beanInfo != null) ? beanInfo.getBeanDescriptor().getShortDescription() : null;
	}

	/**
	 * The 16x16 icon of the bean class from its bean info, or null.
	 */
	public Icon getIcon( String className ) {
		Class<?> cls = findClass( className );
		if( cls == null )
			return null;
		BeanInfoEx beanInfo = getBeanInfo( cls );
		Image image = (beanInfo != null) ? beanInfo.getIcon( BeanInfo.ICON_COLOR_16x16 ) : null;
		return (image != null) ? new ImageIcon( image ) : null;
	}
	/**
	 * The descriptors of the form root's own properties (properties view): whether the components
	 * get their names set ("$setComponentNames"; default: the project's code generation setting).
	 */
	public PropertyDescriptor[] getRootDescriptors() {
		try {
			DefaultPropertyDescriptor setComponentNames = new DefaultPropertyDescriptor( "$setComponentNames" );
			setComponentNames.setDisplayName( FormMessages.lookup( FormMessages.SET_COMPONENT_NAMES_KEY ) );
			setComponentNames.setShortDescription( FormMessages.lookup( FormMessages.SET_COMPONENT_NAMES_HELP_KEY ) );
			setComponentNames.setPropertyType( Boolean.class );
			setComponentNames.setDefaultValue( CodeGenSettings.load( designer.getProject() ).isSetComponentNames() );
			return new PropertyDescriptor[] { setComponentNames };
		} catch( IntrospectionException ex ) {
			return null;
		}
	}

	//---- default values -----------------------------------------------------

	/**
	 * The default value of a property of the component: the value of a new instance of its class
	 * (one shared instance per class); NO_VALUE if the class can't be created or the property has
	 * no getter.
	 */
	public Object provideValue( FormComponent component, String propertyName ) {
		Class<?> cls = findClass( component.getClassName() );
		if( cls == null )
			return NO_VALUE;

		Object instance = defaultInstances.get( cls );
		if( instance == null && !defaultInstances.containsKey( cls ) ) {
			try {
				instance = cls.getDeclaredConstructor().newInstance();
			} catch( Exception | LinkageError ex ) {
				instance = null;
			}
			defaultInstances.put( cls, instance );
		}
		if( instance == null )
			return NO_VALUE;

		BeanInfoEx beanInfo = getBeanInfo( cls );
		PropertyDescriptor pd = (beanInfo != null) ? beanInfo.getPropertyDescriptor( propertyName ) : null;
		Method readMethod = (pd != null) ? pd.getReadMethod() : null;
		if( readMethod == null )
			return NO_VALUE;
		try {
			return readMethod.invoke( instance );
		} catch( Exception ex ) {
			return NO_VALUE;
		}
	}

	//---- beans of the form --------------------------------------------------

	/**
	 * Creates the bean of a form component (its class loaded with the project's class loader,
	 * no-argument constructor) and sets its properties. References to other components are set
	 * later, when all beans exist.
	 */
	public Object getBean( FormComponent formComp )
		throws IllegalAccessException, InstantiationException
	{
		Object bean;
		try {
			bean = loadClass( formComp.getClassName() ).getDeclaredConstructor().newInstance();
		} catch( ClassNotFoundException | NoSuchMethodException | InvocationTargetException ex ) {
			InstantiationException ex2 = new InstantiationException( ex.toString() );
			ex2.initCause( ex );
			throw ex2;
		}

		BeanInfoEx beanInfo = getBeanInfo( bean.getClass() );
		for( Map.Entry<String, Object> e : formComp.properties() ) {
			String name = e.getKey();
			Object value = e.getValue();
			if( value instanceof FormReference )
				continue;
			setBeanProperty( bean, name, value, beanInfo, formComp );
		}
		return bean;
	}

	/**
	 * A stand-in for a container bean that is not of the toolkit's component class: an empty panel.
	 */
	public Object loadContainerClass( String className ) {
		return new JPanel();
	}

	/**
	 * A stand-in for a bean that is not of the toolkit's component class: a label with the class name.
	 */
	public Object loadComponentClass( String className ) {
		return new JLabel( formatClassName( className ) );
	}

	/**
	 * The layout constraints object of form constraints: the "value" property (e.g. "North" of
	 * BorderLayout), else a new instance of the constraints class with the form's properties.
	 */
	public Object toObject( FormLayoutConstraints formConstr )
		throws IllegalAccessException, InstantiationException
	{
		Object value = formConstr.getProperty( "value" );
		if( value != null )
			return (value != FormObject.NULL_VALUE) ? value : null;

		Class<?> constraintsClass = formConstr.getConstraintsClass();
		if( constraintsClass == null )
			return null;

		Object constraints;
		try {
			constraints = constraintsClass.getDeclaredConstructor().newInstance();
		} catch( NoSuchMethodException | InvocationTargetException ex ) {
			InstantiationException ex2 = new InstantiationException( ex.toString() );
			ex2.initCause( ex );
			throw ex2;
		}
		for( Map.Entry<String, Object> e : formConstr.properties() ) {
			if( !e.getKey().startsWith( "$" ) )
				setBeanProperty( constraints, e.getKey(), e.getValue(), null, formConstr );
		}
		return constraints;
	}

	/**
	 * Copies the properties of a form layout manager to the layout manager object. Properties
	 * starting with "$" (the designer's own) are copied only if designerProperties is true.
	 */
	public void copyLayoutProperties( Object layoutManager, FormLayoutManager formLayout, boolean designerProperties ) {
		if( layoutManager == null )
			return;
		for( Map.Entry<String, Object> e : formLayout.properties() ) {
			if( designerProperties || !e.getKey().startsWith( "$" ) )
				setBeanProperty( layoutManager, e.getKey(), e.getValue(), null, formLayout );
		}
	}

	/**
	 * Sets a property of a bean from a form value: through the property's write method of the
	 * bean info (the bean's own if null), else its public field. Localized texts are resolved,
	 * icons loaded and other values copied. A failure is reported to the designer. The designer's
	 * own properties ("$" names, e.g. MigLayout's "$layoutConstraints") are no bean properties: the
	 * handlers apply them; but an action's values ("$action.Name") and a component's client
	 * properties ("$client.<key>") are put into the bean, as the runtime and the generated code do.
	 */
	public void setBeanProperty( Object bean, String name, Object value, BeanInfoEx beanInfo, FormObject formObject ) {
		boolean actionValue = name.startsWith( "$action." ) && bean instanceof Action;
		boolean clientProperty = name.startsWith( "$client." ) && bean instanceof JComponent;
		if( name.startsWith( "$" ) && !actionValue && !clientProperty )
			return;
		try {
			if( actionValue || clientProperty ) {
				String key = name.substring( name.indexOf( '.' ) + 1 );
				if( actionValue )
					((Action) bean).putValue( key, convertValue( bean, null, value ) );
				else
					((JComponent) bean).putClientProperty( key, convertValue( bean, null, value ) );
				return;
			}

			if( beanInfo == null )
				beanInfo = IntrospectorEx.getBeanInfoEx( bean.getClass() );
			PropertyDescriptor pd = beanInfo.getPropertyDescriptor( name );
			if( pd == null ) // e.g. "hGap" of setHGap(), which the bean info names "HGap"
				pd = beanInfo.getPropertyDescriptor( Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 ) );
			Method writeMethod = (pd != null) ? pd.getWriteMethod() : null;

			if( writeMethod != null ) {
				Object beanValue = convertValue( bean, pd, value );
				try {
					writeMethod.invoke( bean, beanValue );
				} catch( IllegalAccessException ex ) {
					writeMethod.setAccessible( true );
					writeMethod.invoke( bean, beanValue );
				}
			} else
				bean.getClass().getField( name ).set( bean, convertValue( bean, null, value ) );
		} catch( Exception ex ) {
			Throwable cause = (ex instanceof InvocationTargetException) ? ex.getCause() : ex;
			String componentName = (formObject instanceof FormComponent) ? ((FormComponent)formObject).getName() : null;
			designer.reportError( componentName, "Failed to set property \"" + name + "\" of " + bean.getClass().getName() + ".", cause );
		}
	}

	private Object convertValue( Object bean, PropertyDescriptor pd, Object value )
		throws ReflectiveOperationException
	{
		if( value == FormObject.NULL_VALUE )
			return null;
		if( value instanceof FormMessage )
			return designer.formatMessage( (FormMessage) value );
		if( value instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) value;
			String[] strings = new String[array.getLength()];
			for( int i = 0; i < strings.length; i++ )
				strings[i] = designer.formatMessage( array.getMessage( i ) );
			return strings;
		}
		if( value instanceof SwingDerivedFont ) {
			// derived from the component's current font
			Method readMethod = (pd != null) ? pd.getReadMethod() : null;
			Font font = (readMethod != null && bean != null) ? (Font) readMethod.invoke( bean ) : null;
			return (font != null) ? ((SwingDerivedFont)value).derive( font ) : null;
		}
		if( value instanceof SwingIcon )
			return ((SwingIcon)value).createIcon( designer.getClassLoader() );
		return ObjectCloner.cloneObject( value );
	}
}
