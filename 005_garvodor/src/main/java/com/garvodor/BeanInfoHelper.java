/*
 * Enriches the design-time bean and property descriptors held by a ComponentBeanInfo builder with
 * data from BeanInfo and PropertyDesc annotations and from the bean's own types. applyProperties
 * first generates choice lists and imports for enum-typed properties and swaps one editor class
 * named by string. It then walks the superclass chain from the most general non-java/javax
 * ancestor down to the bean class. For each annotated class it applies the bean descriptor, the
 * property and category lists, and the PropertyDesc annotations on accessors declared in that
 * class, so subclass values overwrite ancestor values. Results are stored as named descriptor
 * values such as "enumerationValues", "imports", "category" and "persistenceDelegate".
 */
package com.garvodor;

import com.garvodor.annotations.BeanInfo;
import com.garvodor.annotations.PropertyDesc;

import java.beans.BeanDescriptor;
import java.beans.Customizer;
import java.beans.DefaultPersistenceDelegate;
import java.beans.FeatureDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PersistenceDelegate;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.WeakHashMap;

/**
 * Helper methods for bean info builder.
 */
public class BeanInfoHelper {

	/**
	 * Runs the enum and editor pass before the annotation chain, so a non-empty enumValues list in
	 * a PropertyDesc later replaces the generated enum choices.
	 */
	static void applyProperties( Class<?> beanClass, ComponentBeanInfo builder ) {
		PropertyDescriptor[] pds = builder.getPropertyDescriptors();
		if( pds != null ) {
			for( PropertyDescriptor pd : pds ) {
				Class<?> type = pd.getPropertyType();

				// create enum values if not already defined
				if( type != null && Enum.class.isAssignableFrom( type ) &&
					BeanInfoUtils.getEnumerationValues( pd ) == null )
				{
					// A property typed as raw Enum has no constants, so enumValues returns null
					// and the property is skipped.
					Object[] enumValues = enumValues( (Class<Enum<?>>) type );
					if( enumValues != null ) {
						// From here on, writes go to the descriptor the builder returns for this
						// name, and the editor check below reads that same descriptor.
						pd = builder.getPropertyDescriptor( pd.getName() );
						pd.setValue( "enumerationValues", enumValues );

						// A nested enum such as com.x.Outer$Mode imports com.x.Outer, which
						// matches the "Outer.Mode.FAST" code form built by enumValues.
						String className = type.getName();
						int dollarPos = className.lastIndexOf( '$' );
						if( dollarPos > 0 )
							className = className.substring( 0, dollarPos );

						addImport( pd, className );
					}
				}

				// replace property editor class
				String propertyEditorClass = (String) pd.getValue( "propertyEditorClass" );
				// The editor is given here only as a class name, and is replaced by the
				// designer's I18nEditor (the key chooser).
				if( propertyEditorClass != null &&
					propertyEditorClass.equals( "com.garvodor.editors.I18nKeyEditor" ) )
				{
					builder.getPropertyDescriptor( pd.getName() ).setPropertyEditorClass( I18nEditor.class );
				}
			}
		}

		applyBeanInfoChain( beanClass, builder );
	}

	/**
	 * Grows the "imports" value from absent to a single String, then to a two-element array, then
	 * to an appended copy of the array; duplicates are not filtered.
	 */
	private static void addImport( PropertyDescriptor pd, String importClass ) {
		Object imports = pd.getValue( "imports" );
		if( imports instanceof String )
			imports = new String[] { (String) imports, importClass };
		else if( imports instanceof String[] ) {
			String[] oldImports = (String[]) imports;
			String[] newImports = new String[oldImports.length + 1];
			System.arraycopy( oldImports, 0, newImports, 0, oldImports.length );
			newImports[oldImports.length] = importClass;
			imports = newImports;
		} else
			imports = importClass;

		pd.setValue( "imports", imports );
	}

	/**
	 * Created on first use; weak keys let an enum class be collected together with its cached
	 * choice array.
	 */
	private static WeakHashMap<Class<Enum<?>>, Object[]> enumCache;

	/**
	 * Returns flat triples of display text from toString(), the constant, and the source
	 * expression "Prefix.NAME". For example, com.x.Outer$Mode.FAST gives "FAST", the constant, and
	 * "Outer.Mode.FAST". The cached array itself is returned on every hit.
	 */
	public static Object[] enumValues( Class<Enum<?>> enumClass ) {
		if( enumCache == null )
			enumCache = new WeakHashMap<Class<Enum<?>>, Object[]>();
		Object[] enumValues = enumCache.get( enumClass );
		if( enumValues != null )
			return enumValues;

		try {
			Enum<?>[] constants = enumClass.getEnumConstants();
			// Non-enum classes yield null and are not cached, so each later call repeats the
			// lookup.
			if( constants == null )
				return null;

			String name = enumClass.getName();
			String prefix = name.substring( name.lastIndexOf( '.' ) + 1 ).replace( '$', '.' );

			enumValues = new Object[constants.length * 3];
			int i = 0;
			for( Enum<?> e : constants ) {
				enumValues[i++] = e.toString();
				enumValues[i++] = e;
				enumValues[i++] = prefix + '.' + e.name();
			}

			enumCache.put( enumClass, enumValues );
			return enumValues;
		} catch( Exception e ) {
			// ignore
			return null;
		}
	}

	/**
	 * Applies only what getAnnotation returns for beanClass, with no superclass walk.
	 */
	static void applyBeanDescriptor( Class<?> beanClass, ComponentBeanInfo builder ) {
		BeanInfo beanInfo = beanClass.getAnnotation( BeanInfo.class );
		if( beanInfo != null )
			applyBeanDescriptorInfo( builder, beanInfo );
	}

	static void applyPropertyInfo( Class<?> beanClass, ComponentBeanInfo builder ) {
		BeanInfo beanInfo = beanClass.getAnnotation( BeanInfo.class );
		if( beanInfo != null )
			applyPropertyDescs( builder, beanInfo );
	}

	/**
	 * Starting with the most general inspectable base class, applies the
	 * BeanInfo annotation of each class to the builder.
	 */
	private static void applyBeanInfoChain( Class<?> beanClass, ComponentBeanInfo builder ) {
		// Recursing first applies the ancestors' annotations before this class's own, so the most
		// specific class writes last.
		Class<?> superClass = inspectableSuperclass( beanClass );
		if( superClass != null )
			applyBeanInfoChain( superClass, builder );

		BeanInfo beanInfo = beanClass.getAnnotation( BeanInfo.class );
		// An unannotated class contributes nothing, not even PropertyDesc annotations on its
		// methods.
		if( beanInfo == null )
			return;

		applyBeanDescriptorInfo( builder, beanInfo );
		applyPropertyDescs( builder, beanInfo );
		applyMethodDescs( beanClass, builder );
	}

	/**
	 * Entries with empty names and names unknown to the builder are skipped. Categories are
	 * applied after the PropertyDescs, so a category list overrides a PropertyDesc category for
	 * the same property.
	 */
	private static void applyPropertyDescs( ComponentBeanInfo builder, BeanInfo beanInfo ) {
		for( PropertyDesc propertyDesc : beanInfo.properties() ) {
			String name = propertyDesc.name();
			if( isEmpty( name ) )
				continue;

			PropertyDescriptor pd = builder.getPropertyDescriptor( name );
			if( pd != null )
				applyPropertyDesc( pd, propertyDesc );
		}

		for( BeanInfo.Category category : beanInfo.categories() ) {
			String name = category.name();
			String[] properties = category.properties();
			for( String property : properties ) {
				PropertyDescriptor pd = builder.getPropertyDescriptor( property );
				if( pd != null )
					pd.setValue( "category", name );
			}
		}
	}

	private static void applyMethodDescs( Class<?> beanClass, ComponentBeanInfo builder ) {
		PropertyDescriptor[] pds = builder.getPropertyDescriptors();
		if( pds != null ) {
			for( PropertyDescriptor pd : pds ) {
				// An annotated getter wins; the setter is consulted only when the getter is absent
				// or unannotated.
				if( !applyMethodDesc( beanClass, builder, pd, pd.getReadMethod() ) )
					applyMethodDesc( beanClass, builder, pd, pd.getWriteMethod() );
			}
		}
	}

	private static void applyBeanDescriptorInfo( ComponentBeanInfo builder, BeanInfo beanInfo ) {
		BeanDescriptor bd = builder.getDesignBeanDescriptor();

		String description = beanInfo.description();
		if( !isEmpty( description ) )
			bd.setShortDescription( description );

		String icon = beanInfo.icon();
		if( !isEmpty( icon ) )
			bd.setValue( "icon", icon );

		Class<? extends Customizer> customizerClass = beanInfo.customizer();
		// Customizer.class is the annotation's "not set" marker.
		if( customizerClass != null && customizerClass != Customizer.class ) {
			try {
				// BeanDescriptor only accepts a customizer class in its constructor, so the
				// private field is set by reflection, and only when the field has the expected
				// Reference type. Any failure leaves the customizer unchanged.
				Field f = bd.getClass().getDeclaredField( "customizerClassRef" );
				if( f.getType() == Reference.class ) {
					f.setAccessible( true );
					f.set( bd, new WeakReference<Class<?>>( customizerClass ) );
				}
			} catch( Exception ex ) {
				// ignore
			}
		}

		// Stored even when false, so a subclass can turn off an ancestor's container flag.
		bd.setValue( "isContainer", beanInfo.isContainer() );

		String containerDelegate = beanInfo.containerDelegate();
		if( !isEmpty( containerDelegate ) )
			bd.setValue( "containerDelegate", containerDelegate );

		// Bean descriptors take no extra delegates, hence null.
		applyPersistence( beanInfo.persistenceConstructorProperties(),
						  beanInfo.persistenceDelegate(),
						  null,
						  bd );

		applyAttributes( beanInfo.attributes(), bd );
	}

	/**
	 * Applies the property description annotated on the given accessor method
	 * as declared in the bean class. Returns whether an annotation was found.
	 */
	private static boolean applyMethodDesc( Class<?> beanClass,
											ComponentBeanInfo builder,
											PropertyDescriptor pd,
											Method method )
	{
		if( method == null )
			return false;

		// if method is declared in a super class, then lookup method in beanClass
		if( method.getDeclaringClass() != beanClass ) {
			try {
				Class<?>[] paramTypes = method.getParameterTypes();
				method = beanClass.getDeclaredMethod( method.getName(), paramTypes );
			} catch( NoSuchMethodException ex ) {
				return false;
			}
		}

		PropertyDesc propertyDesc = method.getAnnotation( PropertyDesc.class );
		if( propertyDesc == null )
			return false;

		applyPropertyDesc( builder.getPropertyDescriptor( pd.getName() ), propertyDesc );
		return true;
	}

	/**
	 * Empty strings mean "not set" and leave the descriptor alone. The preferred, expert and
	 * hidden flags are always written, so each later PropertyDesc replaces all three.
	 */
	private static void applyPropertyDesc( PropertyDescriptor pd, PropertyDesc propertyDesc ) {
		String displayName = propertyDesc.displayName();
		if( !isEmpty( displayName ) )
			pd.setDisplayName( displayName );

		String description = propertyDesc.description();
		if( !isEmpty( description ) )
			pd.setShortDescription( description );

		String category = propertyDesc.category();
		if( !isEmpty( category ) )
			pd.setValue( "category", category );

		pd.setPreferred( propertyDesc.preferred() );
		pd.setExpert( propertyDesc.expert() );
		pd.setHidden( propertyDesc.hidden() );

		Class<? extends PropertyEditor> propertyEditor = propertyDesc.propertyEditor();
		if( propertyEditor != null && propertyEditor != PropertyEditor.class )
			pd.setPropertyEditorClass( propertyEditor );

		PropertyDesc.Enum[] enumValues = propertyDesc.enumValues();
		if( enumValues != null && enumValues.length > 0 ) {
			// Stored as flat triples of name, value and code; the value uses the same
			// first-set-field rule as attributes, without the array fields.
			Object[] values = new Object[enumValues.length * 3];
			int i = 0;
			for( PropertyDesc.Enum ev : enumValues ) {
				values[i++] = ev.name();

				values[i++] = attributeValue( ev.stringValue(),
												ev.classValue(),
												ev.booleanValue(),
												ev.charValue(),
												ev.byteValue(),
												ev.shortValue(),
												ev.intValue(),
												ev.longValue(),
												ev.floatValue(),
												ev.doubleValue(),
												null,
												null );

				values[i++] = ev.code();
			}
			pd.setValue( "enumerationValues", values );
		}

		Class<?>[] imports = propertyDesc.imports();
		// Each listed class is appended by its binary name, so a nested class keeps its '$'.
		if( imports != null ) {
			for( Class<?> imp : imports )
				addImport( pd, imp.getName() );
		}

		applyPersistence( propertyDesc.persistenceConstructorProperties(),
						  propertyDesc.persistenceDelegate(),
						  propertyDesc.extraPersistenceDelegates(),
						  pd );

		applyAttributes( propertyDesc.attributes(), pd );
	}

	/**
	 * Constructor property names take precedence over a delegate class; PersistenceDelegate.class
	 * marks "no delegate". Extras are stored as flat pairs of class and new delegate instance, and
	 * a delegate that cannot be instantiated is stored as null.
	 */
	private static void applyPersistence( String[] persistenceConstructorProperties,
										  Class<? extends PersistenceDelegate> persistenceDelegate,
										  PropertyDesc.ExtraPersistenceDelegate[] extraPersistenceDelegates,
										  FeatureDescriptor f )
	{
		if( persistenceConstructorProperties != null && persistenceConstructorProperties.length > 0 ) {
			f.setValue( "persistenceDelegate",
						new DefaultPersistenceDelegate( persistenceConstructorProperties ) );
		} else if( persistenceDelegate != PersistenceDelegate.class )
			f.setValue( "persistenceDelegate", newDelegate( persistenceDelegate ) );

		if( extraPersistenceDelegates != null && extraPersistenceDelegates.length > 0 ) {
			Object[] values = new Object[extraPersistenceDelegates.length * 2];
			int i = 0;
			for( PropertyDesc.ExtraPersistenceDelegate epd : extraPersistenceDelegates ) {
				values[i++] = epd.cls();
				values[i++] = newDelegate( epd.delegate() );
			}
			f.setValue( "extraPersistenceDelegates", values );
		}
	}

	private static void applyAttributes( BeanInfo.Attribute[] attributes, FeatureDescriptor f ) {
		if( attributes == null )
			return;

		// Each attribute becomes a descriptor value under its own name, overwriting any earlier
		// value with that name.
		for( BeanInfo.Attribute attr : attributes ) {
			f.setValue( attr.name(),
						attributeValue( attr.stringValue(),
										attr.classValue(),
										attr.booleanValue(),
										attr.charValue(),
										attr.byteValue(),
										attr.shortValue(),
										attr.intValue(),
										attr.longValue(),
										attr.floatValue(),
										attr.doubleValue(),
										attr.stringArrayValue(),
										attr.classArrayValue() ) );
		}
	}

	/**
	 * Returns the first field that differs from its "unset" marker, checked in parameter order.
	 * For example, if only intValue is 5, the result is Integer 5. A value equal to its marker,
	 * such as Integer.MIN_VALUE, counts as unset, and when nothing is set the result is Boolean
	 * false.
	 */
	private static Object attributeValue( String stringValue,
										  Class<?> classValue,
										  boolean booleanValue,
										  char charValue,
										  byte byteValue,
										  short shortValue,
										  int intValue,
										  long longValue,
										  float floatValue,
										  double doubleValue,
										  String[] stringArrayValue,
										  Class<?>[] classArrayValue )
	{
		if( !isEmpty( stringValue ) )
			return stringValue;
		if( classValue != Class.class )
			return classValue;
		if( booleanValue != false )
			return booleanValue;
		if( charValue != '\0' )
			return charValue;
		if( byteValue != Byte.MIN_VALUE )
			return byteValue;
		if( shortValue != Short.MIN_VALUE )
			return shortValue;
		if( intValue != Integer.MIN_VALUE )
			return intValue;
		if( longValue != Long.MIN_VALUE )
			return longValue;
		if( floatValue != Float.MIN_VALUE )
			return floatValue;
		if( doubleValue != Double.MIN_VALUE )
			return doubleValue;
		if( stringArrayValue != null && stringArrayValue.length > 0 )
			return stringArrayValue;
		if( classArrayValue != null && classArrayValue.length > 0 )
			return classArrayValue;

		return false;
	}

	/**
	 * Returns superclass if it is not null nor in java.* or javax.* packages.
	 */
	private static Class<?> inspectableSuperclass( Class<?> beanClass ) {
		// Stops the chain at JDK superclasses; the charAt check is a quick filter before the two
		// prefix tests.
		Class<?> superclass = beanClass.getSuperclass();
		if( superclass == null )
			return null;

		// skip if class is in package java.* or javax.*
		String name = superclass.getName();
		if( name.charAt( 0 ) == 'j' && (name.startsWith( "java." ) || name.startsWith( "javax." )) )
			return null;

		return superclass;
	}

	private static boolean isEmpty( String str ) {
		return str == null || str.length() == 0;
	}

	/**
	 * Needs an accessible no-argument constructor; any failure yields null.
	 */
	private static PersistenceDelegate newDelegate( Class<? extends PersistenceDelegate> clazz ) {
		try {
			return clazz.newInstance();
		} catch( Exception ex ) {
			return null;
		}
	}

	/**
	 * If the specified class is an interface, then for all getters and setters
	 * of that interface or it's extended interfaces, property descriptors are
	 * added to the bean info builder, or missing read/write methods of existing
	 * property descriptors are set.
	 */
	static void addInterfaceProperties( Class<?> beanClass, ComponentBeanInfo builder ) {
		if( !beanClass.isInterface() )
			return;

		// getMethods on an interface also lists the methods of the interfaces it extends.
		for( Method method : beanClass.getMethods() ) {
			String name = method.getName();
			Class<?>[] paramTypes = method.getParameterTypes();
			Class<?> returnType = method.getReturnType();
			String propertyName = null;
			Method read = null;
			Method write = null;

			// check if method is a getter
			if( paramTypes.length == 0 && name.startsWith( "get" ) ) {
				propertyName = Introspector.decapitalize( name.substring( 3 ) );
				read = method;
			} else if( paramTypes.length == 0 && returnType == boolean.class && name.startsWith( "is" ) ) {
				propertyName = Introspector.decapitalize( name.substring( 2 ) );
				read = method;
			}

			// check if method is a setter
			else if( paramTypes.length == 1 && returnType == void.class && name.startsWith( "set" ) ) {
				propertyName = Introspector.decapitalize( name.substring( 3 ) );
				write = method;
			} else
				continue;


			try {
				// An existing descriptor only gains missing accessors; otherwise a new descriptor
				// with one accessor is added, and a later accessor of the same name finds it. An
				// IntrospectionException skips just this method.
				PropertyDescriptor pd = builder.findProperty( propertyName );
				if( pd != null ) {
					if( read != null && pd.getReadMethod() == null )
						pd.setReadMethod( read );
					if( write != null && pd.getWriteMethod() == null )
						pd.setWriteMethod( write );
				} else {
					builder.addProperty( new PropertyDescriptor( propertyName, read, write ) );
				}
			} catch( IntrospectionException ex ) {
				// ignore
			}
		}
	}
}
