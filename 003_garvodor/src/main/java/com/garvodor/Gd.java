package com.garvodor;

import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.LayoutManager;
import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * The Swing toolkit of the designer ({@link ToolkitRegistry} loads it by name): forms of content
 * type "form/swing" are built from AWT/Swing components, wrapped as {@link ComponentNode}s, laid
 * out on the event dispatch thread, and get the Swing implementations of the designer's
 * extension points (e.g. the design pane's handler).
 */
public class Gd
	implements Toolkit2
{
	/** extension interface name -> name of its Swing implementation */
	private static final HashMap<String, String> implementations = new HashMap<>();

	static {
		implementations.put( "com.garvodor.AbstractDesignerHandler", "com.garvodor.FormDesignerPanel" );
		implementations.put( "com.garvodor.ComponentHandler3", "com.garvodor.DefaultDesignerHooks" );
		implementations.put( "com.garvodor.ObjectFactory", "com.garvodor.DesignerObjectFactory" );
		implementations.put( "com.garvodor.LayoutProvider", "com.garvodor.LayoutRegistry" );
		implementations.put( "com.garvodor.BeanInfoExtension", "com.garvodor.SwingContainerRules" );
		implementations.put( "com.garvodor.BeanInspector", "com.garvodor.SwingBeanRules" );
		implementations.put( "com.garvodor.PaletteSource", "com.garvodor.SwingPalette" );
		implementations.put( "com.garvodor.DesignerHook", "com.garvodor.BindingServices" );
		implementations.put( "com.garvodor.ReferenceEditorFilter", "com.garvodor.ClientPropertyResolver" );
		implementations.put( "com.garvodor.ValueResolver", "com.garvodor.BorderMessageProcessor" );
		implementations.put( "com.garvodor.ResourceResolver", "com.garvodor.I18nBorderHandler" );
		implementations.put( "com.garvodor.LibraryInfoProvider", "com.garvodor.LayoutLibraryRegistry" );
		implementations.put( "com.garvodor.SupportProvider", "com.garvodor.WrapperRegistry" );
		implementations.put( "com.garvodor.FormConverterProvider", "com.garvodor.FormSupportFactory" );
		implementations.put( "com.garvodor.NewFormPanelSource", "com.garvodor.NewFormPanel" );
	}

	@Override
	public String getName() {
		return "Swing";
	}

	@Override
	public String getFormType() {
		return "form/swing";
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public void invokeLater( Runnable runnable ) {
		EventQueue.invokeLater( runnable );
	}

	/**
	 * Runs the callable on the event dispatch thread (at once if already on it) and returns its
	 * result; its exception is thrown to the caller.
	 */
	@Override
	public <V> V invokeAndWait( Callable<V> callable ) throws Exception {
		if( EventQueue.isDispatchThread() )
			return callable.call();

		Object[] result = new Object[1];
		Exception[] exception = new Exception[1];
		EventQueue.invokeAndWait( () -> {
			try {
				result[0] = callable.call();
			} catch( Exception ex ) {
				exception[0] = ex;
			}
		} );
		if( exception[0] != null )
			throw exception[0];

		@SuppressWarnings( "unchecked" )
		V value = (V) result[0];
		return value;
	}

	@Override
	public Class<?> getComponentClass() {
		return Component.class;
	}

	@Override
	public boolean isSupportedClass( Class<?> cls ) {
		return Component.class.isAssignableFrom( cls );
	}

	@Override
	public boolean isComponent( Object component ) {
		return component instanceof Component;
	}

	@Override
	public boolean isContainer( Object component ) {
		return component instanceof Container;
	}

	/**
	 * @throws ClassCastException if the object is no AWT component
	 */
	@Override
	public ComponentNode wrapComponent( Object component ) {
		return NodeFactory.wrap( (Component) component );
	}

	@Override
	public LayoutNode wrapLayout( Object layout ) {
		return NodeFactory.wrapLayout( (LayoutManager) layout );
	}

	/**
	 * The property that holds the name of a component of the class ("name" for AWT components).
	 */
	@Override
	public String getClassLabel( Class<?> cls ) {
		return Component.class.isAssignableFrom( cls ) ? "name" : null;
	}

	@Override
	public boolean isDesignTimeSupported() {
		return true;
	}

	/** Swing components have no style sheets. */
	@Override
	public boolean isStyleSupported() {
		return false;
	}

	/**
	 * Swing's first child is painted on top, so hit tests go from the first child to the last.
	 */
	@Override
	public boolean isRuntimeAvailable() {
		return true;
	}

	/** Swing forms may bind properties with Beans Binding. */
	@Override
	public boolean supportsBindings() {
		return true;
	}

	@Override
	public boolean supportsStrings() {
		return true;
	}

	/**
	 * Creates the Swing implementation of the extension with a constructor that takes the given
	 * arguments (or returns its shared INSTANCE); null if there is none.
	 */
	@Override
	public <T> T createInstances( Class<T> cls, Object... bean ) {
		// the in-place text cell of a component (InlineTextEditor): made by the property editor factory
		if( cls == ValueCell.class && bean.length == 3 && bean[2] instanceof ComponentNode ) {
			return cls.cast( PropertyEditorFactory.createEditor( (DesignContext) bean[0], (FormComponent) bean[1],
				NodeFactory.unwrapComponent( (ComponentNode) bean[2] ) ) );
		}

		String implName = implementations.get( cls.getName() );
		if( implName == null )
			return null;

		try {
			Class<?> implClass = Class.forName( implName );
			for( Constructor<?> ctor : implClass.getDeclaredConstructors() ) {
				if( Modifier.isPublic( ctor.getModifiers() ) && accepts( ctor.getParameterTypes(), bean ) )
					return cls.cast( ctor.newInstance( bean ) );
			}

			Field instance = implClass.getField( "INSTANCE" );
			return Modifier.isStatic( instance.getModifiers() ) ? cls.cast( instance.get( null ) ) : null;
		} catch( ReflectiveOperationException | LinkageError | ClassCastException ex ) {
			// implementation not available
			return null;
		}
	}

	private static boolean accepts( Class<?>[] types, Object[] args ) {
		if( types.length != args.length )
			return false;
		for( int i = 0; i < types.length; i++ ) {
			if( args[i] != null && !types[i].isInstance( args[i] ) )
				return false;
		}
		return true;
	}

	/** Swing has no bean-specific instances of the extensions. */
	@Override
	public <LT> LT findInstance( Class<LT> cls, Class<?> bean ) {
		return null;
	}

	/** the bean-specific implementation classes of the extensions: the property editor of a value type */
	@Override
	@SuppressWarnings( "unchecked" )
	public <LT> Class<? extends LT> findImplementation( Class<LT> cls, Class<?> bean ) {
		return (cls == PropertyEditor.class) ? (Class<? extends LT>) EditorLookup.INSTANCE.lookupClass( bean ) : null;
	}
}
