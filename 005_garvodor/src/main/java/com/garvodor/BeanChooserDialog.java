package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/** Dialog for choosing bean classes.
 * <p>
 * This dialog has two tabs:
 * <dl>
 * <dt>Search</dt>
 * <dd>Searches bean classes</dd>
 * <dt>JARs</dt>
 * <dd>Selects bean classes from a JAR file</dd>
 * </dl>
 * <p>
 * When accepted, the selected bean classes are optionally loaded, scored,
 * filtered and validated (see {@link #setValidating(boolean)}).
 *
 * @see BeanClassFilter
 * @see BeanValidator
 */
public class BeanChooserDialog
	extends HeaderDialog
	implements ActionListener, PropertyChangeListener, ChangeListener
{
	/**
	 * Holds "jars" when the JAR tab was last active; any other value or absence selects the search
	 * tab.
	 */
	private static final String ACTIVE_TAB_KEY = "chooser.beanclass.activetab";

	private Toolkit2 services;
	private PaletteCategory selectedBean;
	private FormProject project;
	private DesignContext context;
	private boolean validating;
	private boolean instantiate = true;
	private BeanSelectionFilter beanFilter;

	private ChoiceResult selected;
	private ChoiceResult[] beans;

	private ClassLoader classLoader;
	private boolean containerDefault;

	/** Create BeanChooserDialog without project context.
	 */
	public static BeanChooserDialog create( Component parent )
	{
		return create( parent, null, null );
	}

	/** Create BeanChooserDialog with service registry.
	 *
	 * @param parent the parent component for the dialog
	 * @param services service registry; needed for bean class checking and scoring
	 */
	public static BeanChooserDialog create( Component parent, Toolkit2 services )
	{
		return create( parent, services, null );
	}

	/** Create BeanChooserDialog with project context.
	 *
	 * @param parent the parent component for the dialog
	 * @param services service registry; needed for bean class checking and scoring
	 * @param project the current project
	 */
	public static BeanChooserDialog create( Component parent, Toolkit2 services, FormProject project )
	{
		return build( parent, services, project, null );
	}

	/** Create BeanChooserDialog with design context.
	 *
	 * @param parent the parent component for the dialog
	 * @param context the design context
	 */
	public static BeanChooserDialog create( Component parent, DesignContext context )
	{
		assert context != null;
		return build( parent, context.getFormToolkit(), context.getProject(), context );
	}

	private static BeanChooserDialog build( Component parent, Toolkit2 services, FormProject project,
		DesignContext context )
	{
		// A palette is only looked up when services exist; without it showClasspath always hides the
		// classpath panel.
		PaletteCategory beanSelected = services != null ? PaletteManager.getInstance().getPalette( project, services ) : null;
		// A null owner goes to the Frame constructor, because null instanceof Dialog is false.
		Window owner = windowOf( parent );
		return owner instanceof Dialog
			? new BeanChooserDialog( (Dialog) owner, services, project, context, beanSelected )
			: new BeanChooserDialog( (Frame) owner, services, project, context, beanSelected );
	}

	/**
	 * @see #create(Component, Toolkit2, FormProject)
	 */
	protected BeanChooserDialog( Frame parent, Toolkit2 services, FormProject project, DesignContext context,
		PaletteCategory selectedBean )
	{
		super( parent );
		initDialog( services, project, context, selectedBean );
	}

	/**
	 * @see #create(Component, Toolkit2, FormProject)
	 */
	protected BeanChooserDialog( Dialog parent, Toolkit2 services, FormProject project, DesignContext context,
		PaletteCategory selectedBean )
	{
		super( parent );
		initDialog( services, project, context, selectedBean );
	}

	/**
	 * Services must be assigned before initComponents, which passes them to the BeanClassChooser
	 * constructor.
	 */
	private void initDialog( Toolkit2 services, FormProject project, DesignContext context, PaletteCategory beanSpec )
	{
		this.services = services;
		initComponents();

		setTitle( Messages4.getString( 1792 ) );

		setHeaderTitle( Messages4.getString( 1793 ) );
		setHeaderDescription( Messages4.getString( 1794 ) );
		setHelpTopic( "ui.palette.choose_bean" );

		// if no project given, fall back to the default project
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );
		// Stored only after the fallback, because stateChanged and fillButtonBar dereference
		// project.
		this.project = project;

		this.context = context;
		this.selectedBean = beanSpec;

		// Stays hidden until showClasspath(true) is called with a non-null bean spec.
		classpathPanel.setVisible( false );

		// activate left or right tab
		String activeTab = AppContext.getPreferences().get( ACTIVE_TAB_KEY, null );
		tabs.setSelectedComponent( "jars".equals( activeTab ) ? jarPanel : searchPanel );

		// Runs before the listeners below are added, so changes made while loading do not reach
		// this dialog.
		searchPanel.loadClassNames( beanSpec );

		searchPanel.addChangeListener( this );
		searchPanel.addActionListener( this );

		jarPanel.addChangeListener( this );
		jarPanel.addActionListener( this );

		tabs.addChangeListener( this );

		classpathLink.addLinkListener( this );

		// The event argument is not read; this sets the container check box for the initially
		// selected tab.
		stateChanged( null ); // update container enabled/disabled

		// add property listener
		AppContext.addPropertyChangeListener( this );
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// remove property listener
		AppContext.removePropertyChangeListener( this );

		// Dropping the cached loader makes the next updateContainerState create a new one.
		classLoader = null;
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		String propName = e.getPropertyName();
		// A classpath change makes the cached loader stale; it is rebuilt lazily on the next state
		// change.
		if( propName.equals( "classpath" ) || propName.equals( "staticClasspath" ) )
			classLoader = null;
	}

	//---- interface ----------------------------------------------------------

	/**
	 * Returns whether multiple bean classes can be selected.
	 */
	public boolean isSelectionEnabled() {
		return searchPanel.isMultiSelect();
	}

	/**
	 * Enabled or disables the possibility to select multiple bean classes.
	 *
	 * @param enabled boolean to enable multiselection
	 */
	public void setSelectionEnabled( boolean enabled ) {
		searchPanel.setMultiSelect( enabled );
		jarPanel.setMultiSelect( enabled );
	}

	/** Check whether the selected bean classes are validated by {@link BeanValidator}.
	 *
	 * @return <code>true</code> if validate the selected bean classes, else <code>false</code>
	 */
	public boolean isValidating() {
		return validating;
	}

	/** Set whether the selected bean classes should be validated by {@link BeanValidator}.
	 *
	 * @param validating <code>true</code> to validate the selected bean classes, else <code>false</code>
	 */
	public void setValidating( boolean validating ) {
		this.validating = validating;
	}

	/** Sets a class filter which is applied to the search list.
	 *
	 * @param filter the class filter
	 */
	public void setFilter( ClassFilter filter )
	{
		searchPanel.setFilter( filter );
	}

	/** Sets whether to load the selected bean classes, score them and apply
	 * the bean filter. Default: <code>true</code>.
	 *
	 * @see #setBeanFilter(BeanSelectionFilter)
	 */
	public void setInstantiate( boolean instantiate ) {
		this.instantiate = instantiate;
	}

	/** Sets a filter which is applied to the selected beans on accept.
	 * @param filter the bean filter
	 */
	public void setBeanFilter( BeanSelectionFilter filter )
	{
		this.beanFilter = filter;
	}

	/** Set whether the "Is container" check box should be visible.
	 *
	 * @param visible whether the check box is visible
	 */
	public void setContainerVisible( boolean visible ) {
		containerCheck.setVisible( visible );
	}

	/** Show or hide the classpath panel below the container check box. */
	public void showClasspath( boolean show )
	{
		if( selectedBean == null )
			show = false;

		if( show )
			classpathPanel.setPaletteModel( selectedBean );

		classpathPanel.setVisible( show );
		classpathPanel.loadPreferences();
	}

	/** Enable or disable classpath panel below the container check box. */
	public void setClasspathEnabled( boolean enabled ) {
		classpathPanel.setPaletteEnabled( enabled );
	}

	/**
	 * Returns the selected bean descriptor.
	 *
	 * @return selectedEntry
	 */
	public ChoiceResult getSelectedBean() {
		return selected;
	}

	/**
	 * Returns an array of the selected bean descriptor.
	 *
	 * @return beans
	 */
	public ChoiceResult[] getBeans() {
		return beans;
	}

	/**
	 * Returns the selected bean class name.
	 *
	 * @return selectedName
	 */
	public String getSelectedName() {
		// Valid only after a completed accept; otherwise selected is null and this throws
		// NullPointerException.
		return selected.getClassName();
	}

	/**
	 * Returns a string array of selected bean class names.
	 *
	 * @return selectedNames
	 */
	public String[] getBeanNames() {
		// Same precondition as getSelectedName: beans is null until accept completes.
		String[] beanNames = new String[ beans.length ];
		for( int i=0; i<beans.length; i++ )
			beanNames[i] = beans[i].getClassName();
		return beanNames;
	}


	/** Returns currently selected bean class names which are selected in the
	 * active tab.
	 *
	 * @return all selected bean class names
	 */
	private String[] getSelectedNames()
	{
		if( tabs.getSelectedComponent() == jarPanel )
			return jarPanel.getSelectedBeanClasses();
		else
			return searchPanel.getSelectedClassNames();
	}


	boolean isClasspathReady() {
		return classpathPanel.isAddToPalette();
	}

	/** Get external classpath jars of selected bean class. */
	public PaletteBean getClasspath() {
		return classpathPanel.getSelectedCategory();
	}

	/** Set external classpath jars of selected bean class. */
	public void setClasspath( PaletteBean externalClasspath ) {
		classpathPanel.selectCategory( externalClasspath );
	}

	//---- dialog -------------------------------------------------------------

	@Override
	protected JComponent createMainContent() {
		return panel;
	}

	@Override
	protected void fillButtonBar( ButtonBar buttonBar )
	{
		// add classpath link to button bar
		buttonBar.addComponent( classpathLink );

		// Without an editable classpath, only the standard buttons are added and id 100 never
		// occurs.
		if( !project.hasAttachedComponents() ) {
			super.fillButtonBar( buttonBar );
			return;
		}

		// button id 100 opens the classpath dialog (see dispatchButton)
		JButton classpathButton = createButton( 100, "Class&path..." );

		// On macOS the classpath button goes left of the glue; elsewhere it follows OK and Cancel.
		if( PlatformInfo.IS_MAC_OS_X ) {
			// add classpath button to button bar
			buttonBar.addButton( classpathButton );
			buttonBar.addGap();
		}

		// add standard buttons
		buttonBar.addGlue();
		buttonBar.addButtons( createButton( 0, OK_TEXT ),
					 createButton( 1, CANCEL_TEXT ) );

		if( !PlatformInfo.IS_MAC_OS_X ) {
			// add classpath button to button bar
			buttonBar.addGap();
			buttonBar.addButton( classpathButton );
		}
	}

	@Override
	protected void dispatchButton( int result )
	{
		// remember active tab in preferences
		String activeTab = (tabs.getSelectedComponent() == jarPanel) ? "jars" : null;
		PreferencesUtils.putStringOrRemove( AppContext.getPreferences(), ACTIVE_TAB_KEY, activeTab, null );

		// Button 100 is handled here and not passed to super.dispatchButton.
		if( result == 100 )
			project.detachComponent( this );
		else
			super.dispatchButton( result );
	}

	@Override
	public void accept()
	{
		// Cleared first, so any early return below leaves both getters returning null and
		// super.accept is not called.
		selected = null;
		beans = null;

		// This loader differs from the cached classLoader field used for the container check.
		ClassLoader classLoader = (context != null) ? context.getClassLoader() : ProjectClassLoaders.getClassLoader( project );

		String[] selectedNames = getSelectedNames();
		if( selectedNames.length == 0 )
			return;

		ArrayList<ChoiceResult> list = new ArrayList<>( selectedNames.length );
		for( String name : selectedNames ) {
			Class<?> c = null;
			// Default score when the class is not loaded or no services exist.
			int score = 3;
			if( instantiate && services != null ) {
				c = loadClassOrShowError( name, classLoader, services, this, Messages4.getString( 1792 ) );
				// One class that fails to load aborts the whole selection; the error has already
				// been shown.
				if( c == null )
					return;

				// score bean
				score = services.createInstances( BeanInspector.class )
					.scoreBean( c, getBeanInfo( c ), containerCheck.isSelected() );
			}

			ChoiceResult bean = new ChoiceResult( StringUtils.getShortClassName( name ), null, null, score, name );
			if( instantiate && beanFilter != null ) {
				// One rejected bean aborts the whole selection, not just that entry.
				if( !beanFilter.accept( bean, c ) )
					return;
			}
			list.add( bean );
		}

		beans = list.toArray( new ChoiceResult[ list.size() ] );
		// The first name in the active tab's selection becomes the primary bean.
		selected = beans[ 0 ];
		// Validation reads context.getProject(), so it requires a dialog created with a
		// DesignContext.
		if( validating && !LibraryManager.checkLibraryAvailability( selected.getClassName(), context.getProject(), this ) )
			return;

		// History, last JAR and classpath are only saved once every check has passed.
		refreshAll();

		super.accept();
	}

	/**
	 * Returns null when introspection fails or a dependent class is missing; getBeanScore accepts
	 * a null bean info.
	 */
	private BeanInfo getBeanInfo( Class<?> c ) {
		if( context != null )
			return context.getBeanInfoLookup().getBeanInfo( c );

		try {
			return IntrospectorEx.getBeanInfoEx( c );
		} catch
		( IntrospectionException e ) {
			return null;
		} catch
		( NoClassDefFoundError e ) {
			return null;
		}
	}


	//---- stateChanged -------------------------------------------------------

	/** On {@link ChangeListener#stateChanged(ChangeEvent)}, updates the active
	 *  tab and checks whether the selected bean classes support containers.
	 *  If this can be determined, the container check box is disabled and
	 *  set accordingly.
	 *
	 *  @see BeanInspector#checkBeanInfo(Class, BeanInfo)
	 */
	@Override
	public void stateChanged( ChangeEvent e )
	{
		Component selectedComponent = tabs.getSelectedComponent();
		if( selectedComponent == searchPanel ) {
			searchPanel.setClasspath( project );
			searchPanel.showHelp();
			ComponentStateManager.unregisterAll( jarPanel );
		} else if( selectedComponent == jarPanel ) {
			jarPanel.setClassPath( project );
			jarPanel.confirmSelection();
			ComponentStateManager.unregisterAll( (Component) searchPanel );
		}

		updateContainerState();
	}

	private void updateContainerState() {
		// are any classes selected?
		String[] selectedNames = getSelectedNames();
		if( selectedNames.length == 0 ) {
			containerCheck.setEnabled( false );
			return;
		}

		// Cached across selection changes and cleared when the classpath changes or the dialog is
		// removed.
		if( classLoader == null )
			classLoader = ProjectClassLoaders.getClassLoader( project );

		// if multiple classes selected, then container support is only
		// determined if it is known for all classes
		Boolean support = null;
		if( services != null ) {
			boolean allSupport = true;
			BeanInspector beanClassChecker = services.createInstances( BeanInspector.class );
			for( String name : selectedNames ) {
				Boolean currSupport = null;
				try {
					Class<?> cls = classLoader.loadClass( name );
					currSupport = beanClassChecker.checkBeanInfo( cls, getBeanInfo( cls ) );

					if( support == null && currSupport != null )
						support = currSupport;
				} catch( Throwable ex ) {
					/* class could not be loaded */
				}

				if( currSupport == null )
					allSupport = false;
			}
			// Example: two classes, one TRUE and one unknown, give null and leave the box
			// editable. A single class keeps its own answer.
			if( selectedNames.length > 1 && !allSupport )
				support = null;
		}

		// Without services support stays null, so the box is always user-editable.
		if( support != null ) {
			// disable container check box
			if( containerCheck.isEnabled() )
				containerDefault = containerCheck.isSelected();
			containerCheck.setEnabled( false );
			containerCheck.setSelected( support );
		} else if( !containerCheck.isEnabled() ) {
			// enable container check box and restore default
			containerCheck.setEnabled( true );
			containerCheck.setSelected( containerDefault );
		}
	}


	//---- actionPerformed ----------------------------------------------------

	/** Performs the default action (OK button) if a bean class is chosen
	 * in one of the lists, or shows classpath info if the link is clicked.
	 */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		// Activating an entry in either list behaves like pressing OK and goes through
		// dispatchButton.
		if( source == searchPanel || source == jarPanel )
			clickButton( 0 );
		else if( source == classpathLink )
			 ClasspathInfoDialog.create( this, project ).showAndGetResult();
	}


	//---- static interface ---------------------------------------------------

	/** Load class for selected bean class name. Show error message if class can not be loaded.
	 */
	public static Class<?> loadClassOrShowError(
		String className, ClassLoader loader, Toolkit2 services, Component parent, String dialogTitle )
	{
		try {
			return loadClass( className, loader, services );
		} catch( StatusException ex ) {
			// With a throwable an exception dialog is shown; otherwise only the message is shown.
			Status vr = ex.getStatus();
			Throwable t =  vr.getException();
			if( t != null )
				showLoadError( className, parent, dialogTitle, vr.getMessage(), t );
			else
				MessageDialog.showInfoMessage( parent, dialogTitle, vr.getMessage() );
			return null;
		}
	}

	/** Load class for selected bean class name.
	 * Throws StatusException if class can not be loaded.
	 */
	public static Class<?> loadClass( String className, ClassLoader loader, Toolkit2 services )
		throws StatusException
	{
		// check class
		BeanInspector classChecker = services.createInstances( BeanInspector.class );
		// The checker is reset before each check so no state carries over from the previous class.
		classChecker.reset();

		// The class is first loaded in a separate loader built for the same project, and
		// isLoadable is checked on that copy.
		ClassLoader checkLoader = ProjectClassLoaders.getClassLoader( ProjectClassLoaders.getProject( loader ) );

		Class<?> cls;
		try {
			cls = checkLoader.loadClass( className );
		} catch
		( ClassNotFoundException ex ) {
			String errmsg = Messages4.format( 1795, new Object[] { className } );
			if( !AppContext.getInstance().isStandalone() )
				errmsg += Messages4.getString( 1801 );
			throw new StatusException( errmsg );
		} catch
		( NoClassDefFoundError ex ) {
			String errmsg;
			String m = ex.getMessage();
			// Slashes become dots, e.g. "com/x/Bar" becomes "com.x.Bar"; a null message stays
			// null.
			if( m != null )
				m = m.replace( '/', '.' );
			errmsg = Messages4.format( 1796, className, m );
			// The extra hint is appended only when not running standalone.
			if( !AppContext.getInstance().isStandalone() )
				errmsg += Messages4.getString( 1801 );
			throw new StatusException( errmsg );
		} catch
		( Throwable ex ) {
			// Any other failure keeps the cause, so loadClassOrShowError shows an exception
			// dialog.
			throw new StatusException( Messages4.getString( 1797 ), ex );
		}

		if( !classChecker.isAcceptable( cls ) )
			throw new StatusException( Messages4.format( 1810, new Object[] { className } ) );

		try {
			// load the class again with the given loader
			cls = loader.loadClass( className );
		} catch
		( Throwable ex ) {
			throw new StatusException( Messages4.getString( 1797 ), ex );
		}

		return cls;
	}

	private static void showLoadError( String className, Component parent, String dialogTitle,
		String errorMessage, Throwable t )
	{
		// Only one level of InvocationTargetException is unwrapped, and only when it has a cause.
		if( t instanceof InvocationTargetException && ((InvocationTargetException)t).getCause() != null )
			t = ((InvocationTargetException)t).getCause();

		String s = t.toString();

		// Appends the required and the running Java version to the exception text.
		if( t instanceof UnsupportedClassVersionError ) {
			String vmVersion = PlatformInfo.toVersionString( PlatformInfo.getJavaVersion() );
			s += Messages4.format( 1811,
				AppContext.getInstance().getAppName(), vmVersion );
		}

		// errorMessage is a MessageFormat pattern: {0} is the class name and {1} is the exception
		// text.
		MessageDialog.showExceptionMessage( parent, dialogTitle, MessageFormat.format( errorMessage, className, s ), t );
	}


	/** Adds the selected bean classes to the search history, remembers
	 * the last JAR and commits the classpath panel.
	 */
	private void refreshAll()
	{
		searchPanel.addToHistory();
		jarPanel.saveLastJar();
		classpathPanel.savePreferences();
	}

	//---- panel --------------------------------------------------------------

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		panel = new JPanel();
		tabs = new JTabbedPane();
		searchPanel = new BeanClassChooser( services );
		jarPanel = new BeanClassChooserPanel();
		containerCheck = new CheckBox();
		classpathPanel = new BeanChooserPanel();
		classpathLink = new CodeButton();

		//======== panel ========
		{
			// With hidemode 3 a hidden classpath panel or check box takes no space; only the tabs
			// row grows.
			panel.setLayout(new MigLayout(
				"insets 0,gap 0 0,hidemode 3",
				// columns
				"[grow,fill]",
				// rows
				"[grow,fill][][]"));

			//======== searchPanel ========
			{
				searchPanel.setBorder(InsetsBorder.PANEL_INSETS);
			}
			tabs.addTab("Search", searchPanel);
			// Mnemonic indexes follow the order of the addTab calls.
			tabs.setMnemonicAt(0, 'E');

			//======== jarPanel ========
			{
				jarPanel.setBorder(InsetsBorder.PANEL_INSETS);
			}
			tabs.addTab("JARs", jarPanel);
			tabs.setMnemonicAt(1, 'J');

			panel.add(tabs, "cell 0 0");

			//---- containerCheck ----
			containerCheck.setTextWithMnemonic("Is &container");
			panel.add(containerCheck, "cell 0 1,alignx left,growx 0,gapy rel");
			panel.add(classpathPanel, "cell 0 2,gapy rel");
		}

		//---- classpathLink ----
		classpathLink.setLinkText("Classpath Info");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JPanel panel;
	private JTabbedPane tabs;
	private BeanClassChooser searchPanel;
	private BeanClassChooserPanel jarPanel;
	private CheckBox containerCheck;
	private BeanChooserPanel classpathPanel;

	/** Display info about active classpath */
	private CodeButton classpathLink;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
