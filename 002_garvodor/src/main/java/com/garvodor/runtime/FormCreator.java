package com.garvodor.runtime;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormMessageArray;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormWindow;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingDerivedFont;
import com.garvodor.model.SwingFont;
import com.garvodor.model.SwingIcon;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Creates the Swing components of a form (loaded with {@link FormLoader}) at
 * run time: instantiates the beans, sets their properties (localized strings
 * from the form's resource bundles, icons, component references), creates the
 * layout managers of the containers through the layout creators, adds the
 * children with their constraints, sets the menu bars and creates the bindings.
 * Created components can be looked up by name.
 * <p>
 * Failures of single properties or components are reported to {@link RuntimeLog}
 * and do not stop the creation of the form.
 * <pre>
 * FormModel model = FormLoader.load( in, classLoader );
 * FormCreator creator = new FormCreator( model );
 * creator.createAll();
 * JFrame frame = (JFrame) creator.getComponent( "this" );
 * </pre>
 */
public class FormCreator
{
	private static final HashMap<String, Class<? extends LayoutCreator>> layoutCreators = new HashMap<>();

	static {
		layoutCreators.put( "java.awt.GridBagLayout", GridBagLayoutCreator.class );
		layoutCreators.put( "com.jgoodies.forms.layout.FormLayout", FormLayoutCreator.class );
		layoutCreators.put( "org.jdesktop.layout.GroupLayout", GroupLayoutCreator.class );
		layoutCreators.put( "com.intellij.uiDesigner.core.GridLayoutManager", IntelliJGridLayoutCreator.class );
		layoutCreators.put( "info.clearthought.layout.TableLayout", TableLayoutCreator.class );
		layoutCreators.put( "net.miginfocom.swing.MigLayout", MigLayoutCreator.class );
		layoutCreators.put( "org.jdesktop.swingx.VerticalLayout", VerticalLayoutCreator.class );
		layoutCreators.put( "javax.swing.BoxLayout", BoxLayoutCreator.class );
		layoutCreators.put( "com.garvodor.runtime.NullLayout", NullLayoutCreator.class );
		layoutCreators.put( "com.garvodor.runtime.GenericIndexLayout", GenericIndexLayoutCreator.class );
		layoutCreators.put( "javax.swing.JLayeredPane", JLayeredPaneCreator.class );
		layoutCreators.put( "javax.swing.JDesktopPane", JLayeredPaneCreator.class );
		layoutCreators.put( "javax.swing.JMenuBar", JMenuBarCreator.class );
		layoutCreators.put( "javax.swing.JMenu", JMenuBarCreator.class );
		layoutCreators.put( "javax.swing.JPopupMenu", JPopupMenuCreator.class );
		layoutCreators.put( "javax.swing.JSplitPane", JSplitPaneCreator.class );
		layoutCreators.put( "javax.swing.JScrollPane", JScrollPaneCreator.class );
		layoutCreators.put( "javax.swing.JViewport", JScrollPaneCreator.class );
		layoutCreators.put( "javax.swing.JTabbedPane", JTabbedPaneCreator.class );
		layoutCreators.put( "javax.swing.JToolBar", GenericIndexLayoutCreator.class );
	}

	private final FormModel model;
	private final Locale locale;
	private final ClassLoader classLoader;
	private boolean setComponentNames;

	private final HashMap<String, Object> beans = new HashMap<>();
	private final ArrayList<PendingReference> pendingReferences = new ArrayList<>();
	private final HashMap<String, ResourceBundle> bundles = new HashMap<>();
	private BeansBindingCreator bindingCreator;

	public FormCreator( FormModel model ) {
		this( model, Locale.getDefault(), model.getClassLoader() );
	}

	public FormCreator( FormModel model, Locale locale, ClassLoader classLoader ) {
		this.model = model;
		this.locale = (locale != null) ? locale : Locale.getDefault();
		this.classLoader = (classLoader != null) ? classLoader : FormCreator.class.getClassLoader();
	}

	public FormModel getModel() {
		return model;
	}

	/**
	 * Whether the created components get the names of the form components (Component.setName()).
	 */
	public void setSetComponentNames( boolean setComponentNames ) {
		this.setComponentNames = setComponentNames;
	}

	//---- creation ----

	/**
	 * Creates all top-level components (windows, panels, non-visual beans) of
	 * the form and the bindings.
	 */
	public void createAll() throws Exception {
		FormRoot root = model.getRoot();
		for( FormComponent comp : root.getComponents() ) {
			if( comp instanceof FormWindow )
				createWindow( (FormWindow) comp, null );
			else
				createBean( comp );
		}
		resolveReferences();
		createBindings();
	}

	/**
	 * Creates a window and its children. The owner is passed to the window's
	 * constructor if not null.
	 */
	public Window createWindow( FormWindow formWindow, Window owner ) throws Exception {
		Window window = (Window) createBean( formWindow, owner );

		FormLayoutConstraints constraints = formWindow.getConstraints();
		Object size = (constraints != null) ? constraints.getProperty( "size" ) : null;
		if( size instanceof Dimension )
			window.setSize( scale( (Dimension) size ) );
		else
			window.pack();
		window.setLocationRelativeTo( owner );

		resolveReferences();
		return window;
	}

	/**
	 * Creates a component and its children.
	 */
	public Component createComponent( FormComponent formComp ) throws Exception {
		Object bean = createBean( formComp );
		resolveReferences();
		return (bean instanceof Component) ? (Component) bean : null;
	}

	/**
	 * Returns the created component with the given name, or null.
	 */
	public Component getComponent( String name ) {
		Object bean = beans.get( name );
		return (bean instanceof Component) ? (Component) bean : null;
	}

	/**
	 * Returns the created bean (component, non-visual bean or binding group) with the given name, or null.
	 */
	public Object getBean( String name ) {
		return beans.get( name );
	}

	/**
	 * Creates the binding groups of the form (Beans Binding) and binds them.
	 */
	public void createBindings() throws Exception {
		if( model.getRoot().getBindingGroupCount() == 0 )
			return;

		if( bindingCreator == null ) {
			bindingCreator = new BeansBindingCreator() {
				@Override
				protected ClassLoader getLoader() {
					return classLoader;
				}

				@Override
				protected Object getBean( String name ) {
					Object bean = beans.get( name );
					if( bean == null )
						throw new IllegalArgumentException( "Component \"" + name + "\" not found." );
					return bean;
				}

				@Override
				protected String getString( FormMessage message ) {
					return FormCreator.this.getString( message );
				}
			};
		}

		for( FormBindingGroup group : model.getRoot().getBindingGroups() ) {
			try {
				Object bindingGroup = bindingCreator.createBindingGroup( group );
				if( group.getName() != null && bindingGroup != null )
					beans.put( group.getName(), bindingGroup );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}
	}

	private Object createBean( FormComponent formComp ) throws Exception {
		return createBean( formComp, null );
	}

	private Object createBean( FormComponent formComp, Window owner ) throws Exception {
		String name = formComp.getName();
		Class<?> beanClass = Class.forName( formComp.getClassName(), true, classLoader );

		Object bean = null;
		if( owner != null )
			bean = newWindowInstance( beanClass, owner );
		if( bean == null )
			bean = newComponentInstance( beanClass, name );

		if( name != null ) {
			beans.put( name, bean );
			if( setComponentNames && bean instanceof Component )
				((Component)bean).setName( name );
		}

		setProperties( bean, formComp );

		if( formComp instanceof FormContainer && bean instanceof Container )
			createChildren( (Container) bean, (FormContainer) formComp );
		return bean;
	}

	/**
	 * Creates a new instance of a component class (the no-argument constructor
	 * by default). Subclasses may create components in another way.
	 */
	protected Object newComponentInstance( Class<?> componentClass, String componentName )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		return componentClass.getDeclaredConstructor().newInstance();
	}

	private static Object newWindowInstance( Class<?> windowClass, Window owner ) throws Exception {
		for( Constructor<?> ctor : windowClass.getConstructors() ) {
			Class<?>[] types = ctor.getParameterTypes();
			if( types.length == 1 && types[0].isInstance( owner ) )
				return ctor.newInstance( owner );
		}
		return null;
	}

	private void createChildren( Container container, FormContainer formContainer ) {
		// menu bar
		FormContainer formMenuBar = formContainer.getMenuBar();
		if( formMenuBar != null ) {
			try {
				Object menuBar = createBean( formMenuBar );
				Method setMenuBar = findMethod( container.getClass(), "setJMenuBar", menuBar.getClass() );
				if( setMenuBar == null )
					setMenuBar = findMethod( container.getClass(), "setMenuBar", menuBar.getClass() );
				if( setMenuBar != null )
					setMenuBar.invoke( container, menuBar );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}

		// layout manager
		FormLayoutManager formLayout = formContainer.getLayout();
		LayoutCreator layoutCreator = null;
		if( formLayout != null && formLayout.getLayoutClass() != null ) {
			layoutCreator = createLayoutCreator( formLayout.getLayoutClass() );
			try {
				LayoutManager layout = layoutCreator.createLayoutManager( container, formLayout );
				if( layout != null )
					container.setLayout( layout );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}
		if( layoutCreator == null )
			layoutCreator = createLayoutCreator( null );

		// children
		for( FormComponent child : formContainer.getComponents() ) {
			try {
				Object childBean = createBean( child );
				if( !(childBean instanceof Component) )
					continue;

				FormLayoutConstraints formConstraints = child.getConstraints();
				Object constraints = layoutCreator.createLayoutConstraints( formConstraints );
				layoutCreator.addComponentToContainer( container, (Component) childBean, constraints, -1, formConstraints );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}

		if( formLayout != null ) {
			try {
				layoutCreator.finishLayoutInitialization( container, formLayout );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}
	}

	private LayoutCreator createLayoutCreator( Class<?> layoutClass ) {
		Class<? extends LayoutCreator> creatorClass = (layoutClass != null)
			? layoutCreators.get( layoutClass.getName() )
			: null;
		LayoutCreator layoutCreator;
		try {
			layoutCreator = (creatorClass != null)
				? creatorClass.getDeclaredConstructor().newInstance()
				: new DefaultLayoutCreator();
		} catch( ReflectiveOperationException ex ) {
			throw new IllegalStateException( ex );
		}
		layoutCreator.setFormCreator( this );
		return layoutCreator;
	}

	//---- properties ----

	private void setProperties( Object bean, FormComponent formComp ) {
		ArrayList<Exception> exceptions = new ArrayList<>();
		for( Map.Entry<String, Object> e : formComp.properties() ) {
			String name = e.getKey();
			Object value = e.getValue();

			if( value instanceof FormReference ) {
				pendingReferences.add( new PendingReference( bean, name, ((FormReference)value).getName() ) );
				continue;
			}
			try {
				if( name.startsWith( "$client." ) && bean instanceof JComponent )
					((JComponent)bean).putClientProperty( name.substring( "$client.".length() ), convertValue( value ) );
				else if( name.startsWith( "$action." ) && bean instanceof Action )
					((Action)bean).putValue( name.substring( "$action.".length() ), convertValue( value ) );
				else if( !name.startsWith( "$" ) && isPropertySet( bean, formComp, name ) ) {
					setBeanPropertyEx( bean, name, value, true );
					if( bean instanceof JTable && value instanceof SwingTableModel )
						setupColumns( (JTable) bean, (SwingTableModel) value );
				}
			} catch( Exception ex ) {
				exceptions.add( ex );
			}
		}

		if( !exceptions.isEmpty() ) {
			RuntimeLog.log( new SetPropertyException( formComp.getName(),
				"Failed to set properties of component \"" + formComp.getName() + "\".",
				exceptions.toArray( new Exception[exceptions.size()] ) ) );
		}
	}

	/**
	 * Whether the property of the form component is set to its bean (each is by default).
	 * A subclass that creates a component of another class leaves out the properties it lacks.
	 */
	protected boolean isPropertySet( Object bean, FormComponent formComp, String name ) {
		return true;
	}

	/**
	 * Applies the column infos of a table's model (resizable, widths, the values of a combo box
	 * cell editor) to the table's columns, as the generated code does.
	 */
	private static void setupColumns( JTable table, SwingTableModel model ) {
		TableColumnModel cm = table.getColumnModel();
		for( int c = 0; c < model.getColumnCount() && c < cm.getColumnCount(); c++ ) {
			SwingTableColumn info = model.getColumnInfo( c );
			if( info == null )
				continue;

			TableColumn column = cm.getColumn( c );
			if( !info.getResizable() )
				column.setResizable( false );
			if( info.getMinWidth() != 0 )
				column.setMinWidth( info.getMinWidth() );
			if( info.getMaxWidth() != 0 )
				column.setMaxWidth( info.getMaxWidth() );
			if( info.getPreferredWidth() != 0 )
				column.setPreferredWidth( info.getPreferredWidth() );
			Object[] values = info.getValues();
			Class<?> columnClass = model.getColumnClass( c );
			if( values != null && values.length > 0 && (columnClass == Object.class || columnClass == String.class) )
				column.setCellEditor( new DefaultCellEditor( new JComboBox<>( values ) ) );
		}
	}

	/**
	 * Sets a property of a bean; failures are reported to RuntimeLog.
	 */
	void setBeanProperty( Object bean, String name, Object value, FormComponent formComp ) {
		try {
			setBeanPropertyEx( bean, name, value, true );
		} catch( Exception ex ) {
			String compName = (formComp != null) ? formComp.getName() : null;
			RuntimeLog.log( new SetPropertyException( compName, ex.getMessage(), new Exception[] { ex } ) );
		}
	}

	private void setBeanPropertyEx( Object bean, String name, Object value, boolean convert ) throws Exception {
		PropertyDescriptor pd = IntrospectorEx.getBeanInfoEx( bean.getClass() ).getPropertyDescriptor( name );
		Method writeMethod = (pd != null) ? pd.getWriteMethod() : null;
		if( writeMethod == null )
			throw new NoSuchMethodException( "Property \"" + name + "\" of " + bean.getClass().getName() + " is not writable." );

		if( value instanceof SwingDerivedFont ) {
			Method readMethod = pd.getReadMethod();
			Font font = (readMethod != null) ? (Font) readMethod.invoke( bean ) : null;
			value = (font != null) ? ((SwingDerivedFont)value).derive( font ) : value;
		} else if( convert )
			value = convertValue( value );

		try {
			writeMethod.invoke( bean, value );
		} catch( InvocationTargetException ex ) {
			Throwable cause = ex.getCause();
			throw (cause instanceof Exception) ? (Exception) cause : ex;
		}
	}

	/**
	 * Converts a form property value to the value that is set to a bean.
	 */
	Object convertValue( Object value ) {
		if( value == FormObject.NULL_VALUE )
			return null;
		if( value instanceof FormMessage )
			return getString( (FormMessage) value );
		if( value instanceof FormMessageArray ) {
			FormMessageArray array = (FormMessageArray) value;
			String[] strings = new String[array.getLength()];
			for( int i = 0; i < strings.length; i++ )
				strings[i] = getString( array.getMessage( i ) );
			return strings;
		}
		if( value instanceof SwingIcon )
			return ((SwingIcon)value).createIcon( classLoader );

		// colors, fonts and borders of the look and feel (as the generated code does)
		Object uiValue = null;
		if( value instanceof SwingColor )
			uiValue = UIManager.getColor( ((SwingColor)value).getKey() );
		else if( value instanceof SwingFont )
			uiValue = UIManager.getFont( ((SwingFont)value).getKey() );
		else if( value instanceof SwingBorder )
			uiValue = UIManager.getBorder( ((SwingBorder)value).getKey() );
		if( uiValue != null )
			return uiValue;

		if( value instanceof FormReference )
			return beans.get( ((FormReference)value).getName() );
		if( value instanceof Border )
			value = resolveTitles( (Border) value );
		return ObjectCloner.cloneObject( value );
	}

	/**
	 * Returns the border with each title "i18nKey=<key>" (an externalized title) read from the resource bundle.
	 */
	private Border resolveTitles( Border border ) {
		if( border instanceof TitledBorder ) {
			String title = ((TitledBorder)border).getTitle();
			if( title != null && title.startsWith( "i18nKey=" ) )
				return RuntimeUtils.cloneTitledBorder( (TitledBorder) border, getString( new FormMessage( null, title.substring( "i18nKey=".length() ) ) ) );
		} else if( border instanceof CompoundBorder ) {
			CompoundBorder cb = (CompoundBorder) border;
			return new CompoundBorder( resolveTitles( cb.getOutsideBorder() ), resolveTitles( cb.getInsideBorder() ) );
		}
		return border;
	}

	private void resolveReferences() {
		for( int i = 0; i < pendingReferences.size(); i++ ) {
			PendingReference ref = pendingReferences.get( i );
			Object target = beans.get( ref.targetName );
			if( target == null )
				continue;

			pendingReferences.remove( i-- );
			try {
				if( ref.property.equals( "$buttonGroup" ) ) {
					if( target instanceof ButtonGroup && ref.bean instanceof AbstractButton )
						((ButtonGroup)target).add( (AbstractButton) ref.bean );
				} else if( !ref.property.startsWith( "$" ) )
					setBeanPropertyEx( ref.bean, ref.property, target, false );
			} catch( Exception ex ) {
				RuntimeLog.log( ex );
			}
		}
	}

	/**
	 * Returns the string of a localized property value from the resource bundle
	 * (the form's bundle, properties "i18n.bundlePackage" and "i18n.bundleName", if the message has no base name).
	 */
	protected String getString( FormMessage message ) {
		String baseName = message.getBaseName();
		if( baseName == null ) {
			baseName = model.getPropertyString( "i18n.bundleName" );
			String bundlePackage = model.getPropertyString( "i18n.bundlePackage" );
			if( baseName != null && bundlePackage != null && !bundlePackage.isEmpty() )
				baseName = bundlePackage + '.' + baseName;
		}
		if( baseName == null )
			return message.getKey();

		try {
			ResourceBundle bundle = bundles.get( baseName );
			if( bundle == null ) {
				bundle = ResourceBundle.getBundle( baseName, locale, classLoader );
				bundles.put( baseName, bundle );
			}
			return bundle.getString( message.getKey() );
		} catch( MissingResourceException ex ) {
			RuntimeLog.log( ex );
			return message.getKey();
		}
	}

	/**
	 * Scales a size given in the form (e.g. the size of a window) for the current
	 * screen. Returns the size unchanged by default.
	 */
	public Dimension scale( Dimension size ) {
		return size;
	}

	private static Method findMethod( Class<?> cls, String name, Class<?> paramType ) {
		for( Method method : cls.getMethods() ) {
			if( method.getName().equals( name ) && method.getParameterCount() == 1 &&
				method.getParameterTypes()[0].isAssignableFrom( paramType ) )
				return method;
		}
		return null;
	}

	//---- class PendingReference ----

	/**
	 * A property whose value is another component, set when that component exists.
	 */
	private static class PendingReference
	{
		final Object bean;
		final String property;
		final String targetName;

		PendingReference( Object bean, String property, String targetName ) {
			this.bean = bean;
			this.property = property;
			this.targetName = targetName;
		}
	}
}
