package com.garvodor;

import com.garvodor.runtime.IntrospectorEx;

import java.awt.Component;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

/**
 * A panel that allows to select a bean class.
 */
public class BeanSelectionPanel
	extends StandardDialog
{
	/**
	 * Creates a bean selection panel.
	 */
	public BeanSelectionPanel( Component owner ) {
		this( owner, (Toolkit2) null, null );
	}

	/**
	 * Creates a bean selection panel with an optional toolkit as context.
	 */
	public BeanSelectionPanel( Component owner, Toolkit2 toolkit ) {
		this( owner, toolkit, null );
	}

	/**
	 * Creates a bean selection panel with an optional toolkit and an optional project
	 * as context.
	 */
	public BeanSelectionPanel( Component owner, Toolkit2 toolkit, FormProject project ) {
		this( owner, toolkit, project, null );
	}

	/**
	 * Creates a bean selection panel in the context of a designer.
	 */
	public BeanSelectionPanel( Component owner, DesignContext designer ) {
		this( owner, designer.getFormToolkit(), designer.getProject(), designer );
		assert designer != null;
	}

	/**
	 * Creates a bean selection panel with an optional toolkit, an optional project and
	 * an optional designer as context.
	 */
	private BeanSelectionPanel( Component owner, Toolkit2 toolkit, FormProject project, DesignContext designer ) {
		// A bean info source is created only when there is a toolkit; without one, the classpath
		// panel can never be shown.
		this( owner, toolkit, project, designer,
			(toolkit != null) ? PaletteManager.getInstance().getPalette( project, toolkit ) : null );
	}

	/**
	 * Creates a bean selection panel with an optional toolkit, an optional project and
	 * an optional designer as context.
	 */
	protected BeanSelectionPanel( Component owner, Toolkit2 classLoaderFactory, FormProject project,
		DesignContext designer, PaletteCategory beanInfoSource ) {

		super( owner );
		this.classLoaderFactory = classLoaderFactory;

		initComponents();

		setTitle( MessageTable.getString( 1792 ) );
		setHeaderMessage( MessageTable.getString( 1793 ) );
		setHelpId( MessageTable.getString( 1794 ) );
		setHelpId( "ui.palette.choose_bean" );
		// Falls back to the default project, so classpathContext is set even when no project is
		// given.
		if( project == null )
			project = AppContext.getInstance().getContext( (Object) null );
		this.classpathContext = project;
		this.designer = designer;
		this.beanInfoSource = beanInfoSource;

		// Stays hidden until setClasspathVisible(true) is called.
		classpathPanel.setVisible( false );

		classNamesPanel.loadClassNames( beanInfoSource );

		classNamesPanel.setClasspath( classpathContext );
		// update container check box when selection changes
		classNamesPanel.addChangeListener( (e) -> updateContainerCheckBox() );
		// An action from the class list presses button 0, the same button id as the OK button
		// created in addButtons.
		classNamesPanel.addActionListener( (e) -> handleButton( 0 ) );
		classpathInfoLabel.addActionListener( (e) -> ClasspathInfoDialog.create( this, classpathContext ).showAndGetResult() );

		updateContainerCheckBox();

		// listen to changes of classpath
		AppContext.addPropertyChangeListener( classpathListener );
	}

	@Override
	public void removeNotify() {
		// Removes the classpath listener registered in the constructor and drops the cached
		// loader.
		super.removeNotify();

		AppContext.removePropertyChangeListener( classpathListener );
		loader = null;
	}

	/**
	 * A classpath change invalidates the cached loader; updateContainerCheckBox recreates it when
	 * it is next needed.
	 */
	private final PropertyChangeListener classpathListener = ( e ) -> {
		String propName = e.getPropertyName();
		if( propName.equals( "classpath" ) || propName.equals( "staticClasspath" ) )
			loader = null;
	};

	public boolean isMultiSelect() {
		return classNamesPanel.isMultiSelect();
	}

	public void setMultiSelect( boolean multiSelect ) {
		classNamesPanel.setMultiSelect( multiSelect );
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired( boolean required ) {
		this.required = required;
	}

	public void setFilter( ClassFilter filter ) {
		classNamesPanel.setFilter( filter );
	}

	/** Whether to load selected classes (for checking availability, scoring and verifying). */
	public void setLoadClasses( boolean loadClasses ) {
		this.loadClasses = loadClasses;
	}

	public void setVerifier( ClassVerifier verifier ) {
		this.verifier = verifier;
	}

	/** Show or hide container check box. */
	public void setContainerCheckVisible( boolean visible ) {
		containerCheckBox.setVisible( visible );
	}

	/**
	 * Without a bean info source, the panel stays hidden whatever is requested.
	 */
	public void setClasspathVisible( boolean classpathVisible ) {
		// make classpath panel invisible if there is no bean info source
		if( beanInfoSource == null )
			classpathVisible = false;

		if( classpathVisible )
			classpathPanel.setPaletteModel( beanInfoSource );
		classpathPanel.setVisible( classpathVisible );

		classpathPanel.loadPreferences();
	}

	/**
	 * The text of the OK button (e.g. "Select"); null keeps the look and feel's text.
	 */
	public void setApproveText( String approveText ) {
		this.approveText = approveText;
	}

	@Override
	protected JButton createButton( int id, String text ) {
		return super.createButton( id, (id == OK_ID && approveText != null) ? approveText : text );
	}

	public void setClasspathEditable( boolean editable ) {
		classpathPanel.setPaletteEnabled( editable );
	}

	/** The first selected bean. */
	public ChoiceResult getSelectedBean() {
		return selectedBean;
	}

	public ChoiceResult[] getBeans() {
		return beans;
	}

	public String getSelectedClassName() {
		// Valid only after okPressed has completed with a selection; until then selectedBean is
		// null.
		return selectedBean.getClassName();
	}

	public String[] getBeanClassNames() {
		String[] classNames = new String[beans.length];
		for( int i = 0; i < beans.length; i++ )
			classNames[i] = beans[i].getClassName();
		return classNames;
	}

	private String[] getClassNames() {
		return classNamesPanel.getSelectedClassNames();
	}

	boolean isClasspathSelected() {
		return classpathPanel.isAddToPalette();
	}

	public PaletteBean getClasspath() {
		return classpathPanel.getSelectedCategory();
	}

	public void setClasspath( PaletteBean classpath ) {
		classpathPanel.selectCategory( classpath );
	}

	@Override
	protected JComponent createContentPanel() {
		return panel;
	}

	@Override
	protected void addButtons( MigButtonBar buttonBar ) {
		buttonBar.addComponent( classpathInfoLabel );

		// A classpath that can't be edited gets the default buttons; an editable one also gets a
		// Classpath button with id 100.
		if( !classpathContext.hasAttachedComponents() ) {
			super.addButtons( buttonBar );
			return;
		}

		// only show "Classpath..." button if classpath is editable
		JButton btnClasspath = createButton( 100, "Class&path..." );

		// Platform button order: with Mac order the Classpath button leads before the glue,
		// otherwise it follows OK and Cancel.
		if( JavaVersions.MAC_BUTTON_ORDER ) {
			buttonBar.addComponent( btnClasspath );
			buttonBar.gapRelated();
		}
		buttonBar.pushXAlignRight();
		buttonBar.addComponentsPlatformOrder( createButton( 0, okButtonText ), createButton( 1, UIManager.getString( "OptionPane.cancelButtonText" ) ) );
		if( !JavaVersions.MAC_BUTTON_ORDER ) {
			buttonBar.gapRelated();
			buttonBar.addComponent( btnClasspath );
		}
	}

	@Override
	protected void handleButton( int id ) {
		if( id == 100 ) {
			// The Classpath button detaches the panel instead of closing the dialog.
			classpathContext.detachComponent( this );
		} else
			super.handleButton( id );
	}

	@Override
	public void okPressed() {
		// Cleared first, so every early return below leaves both fields null and the dialog open,
		// because super.okPressed is not reached.
		selectedBean = null;
		beans = null;

		ClassLoader loader = (designer != null) ? designer.getClassLoader() : ProjectClassLoaders.getClassLoader( classpathContext );

		// get selected class names
		String[] classNames = getClassNames();
		if( classNames.length == 0 )
			return;

		ArrayList<ChoiceResult> beanList = new ArrayList<>( classNames.length );
		for( String className : classNames ) {
			Class<?> beanClass = null;
			// Default score used when classes are not loaded.
			int score = 3;
			if( loadClasses && classLoaderFactory != null ) {
				// load class
				beanClass = loadBeanClass( className, loader, classLoaderFactory, this, MessageTable.getString( 1792 ) );
				// The error has already been shown to the user; the selection is abandoned and the
				// dialog stays open.
				if( beanClass == null )
					return;

				// check if seems to be a good bean
				score = classLoaderFactory.createInstances( BeanInspector.class, new Object[0] ).scoreBean( beanClass, getBeanInfo( beanClass ), containerCheckBox.isSelected() );
			}

			// create bean
			ChoiceResult bean = new ChoiceResult( StringUtils.toDisplayName( className ), null, null, score, className );
			if( loadClasses && verifier != null ) {
				// Rejecting one class aborts the whole selection.
				if( !verifier.verify( bean, beanClass ) )
					return;
			}

			// store bean
			beanList.add( bean );
		}

		// return selection
		beans = beanList.toArray( new ChoiceResult[beanList.size()] );
		// The first class in selection order becomes the selected bean.
		selectedBean = beans[0];

		// check whether library is available
		if( required && !LibraryManager.checkLibraryAvailability( selectedBean.getClassName(), designer.getProject(), this ) )
			return;

		// History and classpath are saved only after every check has passed.
		updateComponents();
		super.okPressed();
	}

	private BeanInfo getBeanInfo( Class<?> beanClass )  {
		// The designer's lookup is preferred; otherwise the class is introspected directly, and
		// failure yields null.
		if( designer != null )
			return designer.getBeanInfoLookup().getBeanInfo( beanClass );

		try {
			return IntrospectorEx.getBeanInfoEx( beanClass );
		} catch( IntrospectionException | NoClassDefFoundError ex ) {
			return null;
		}
	}

	private void updateContainerCheckBox() {
		// get selected class names
		String[] classNames = getClassNames();
		if( classNames.length == 0 ) {
			containerCheckBox.setEnabled( false );
			return;
		}

		// Created lazily and reset by the classpath listener and by removeNotify.
		if( loader == null )
			loader = ProjectClassLoaders.newLoader( classpathContext );

		// determine container flag from bean infos; disable container check box if defined for all classes
		Boolean container = null;
		if( classLoaderFactory != null ) {
			// With several classes, the flag is fixed only if every class defines it, and then the
			// first defined value is used. For example, with classes defining true and nothing,
			// the box stays free.
			boolean haveContainer = true;
			BeanInspector inspector = classLoaderFactory.createInstances( BeanInspector.class, new Object[0] );
			for( String className : classNames ) {
				Boolean cont = null;
				try {
					Class<?> beanClass = loader.loadClass( className );
					cont = inspector.checkBeanInfo( beanClass, getBeanInfo( beanClass ) );
					if( container == null && cont != null )
						container = cont;
				} catch( Throwable ex ) {
					// ignore missing classes
				}
				if( cont == null )
					haveContainer = false;
			}

			if( classNames.length > 1 && !haveContainer )
				container = null;
		}

		if( container != null ) {
			// The user's choice is saved only while the box is still enabled, so repeated locked
			// updates do not overwrite it, and it is restored when the box is unlocked.
			if( containerCheckBox.isEnabled() )
				containerSelected = containerCheckBox.isSelected();

			containerCheckBox.setEnabled( false );
			containerCheckBox.setSelected( container );
		} else if( !containerCheckBox.isEnabled() ) {
			containerCheckBox.setEnabled( true );
			containerCheckBox.setSelected( containerSelected );
		}
	}

	/**
	 * Load bean class in a class loader and show an error dialog if it could not be loaded.
	 */
	public static Class<?> loadBeanClass( String className, ClassLoader loader,
		Toolkit2 toolkit, Component parent, String title )
	{
		try {
			return loadClass( className, loader, toolkit );
		} catch( StatusException ex ) {
			Status s = ex.getStatus();
			Throwable throwable = s.getException();
			// Failures that carry an exception get a detailed dialog; the others get a plain
			// message. Either way null is returned.
			if( throwable != null )
				showLoadError( className, parent, title, s.getMessage(), throwable );
			else
				Dialogs.showMessage( parent, title, s.getMessage() );
			return null;
		}
	}

	public static Class<?> loadClass( String className, ClassLoader loader, Toolkit2 toolkit )
		throws StatusException
	{
		// Reset before every check.
		BeanInspector inspector = toolkit.createInstances( BeanInspector.class );
		inspector.reset();

		// check class in a new class loader before loading it with the given loader
		ClassLoader inspectorLoader = ProjectClassLoaders.newLoader( ProjectClassLoaders.getProject( loader ) );
		Class<?> beanClass;
		try {
			beanClass = inspectorLoader.loadClass( className );
		} catch( ClassNotFoundException ex ) {
			String msg = MessageTable.getFormattedString( 1795, className );
			// An extra hint is appended outside design mode.
			if( !AppContext.getInstance().isStandalone() )
				msg += MessageTable.getString( 1801 );
			throw new StatusException( msg );
		} catch( NoClassDefFoundError ex ) {
			String missing = ex.getMessage();
			// The message holds an internal name with slashes, for example "a/b/C" becomes
			// "a.b.C".
			if( missing != null )
				missing = missing.replace( '/', '.' );

			String msg = MessageTable.getFormattedString( 1796, className, missing );
			if( !AppContext.getInstance().isStandalone() )
				msg += MessageTable.getString( 1801 );
			throw new StatusException( msg );
		} catch( Throwable ex ) {
			throw new StatusException( MessageTable.getString( 1797 ), ex );
		}
		if( !inspector.isAcceptable( beanClass ) )
			throw new StatusException( MessageTable.getFormattedString( 1810, className ) );

		// actually load bean class
		try {
			return loader.loadClass( className );
		} catch( Throwable ex ) {
			throw new StatusException( MessageTable.getString( 1797 ), ex );
		}
	}

	/**
	 * msg is a MessageFormat pattern: {0} receives the class name and {1} the error text.
	 */
	private static void showLoadError( String className, Component parent, String title, String msg, Throwable ex ) {
		// unwrap InvocationTargetException
		if( ex instanceof InvocationTargetException && ((InvocationTargetException)ex).getCause() != null )
			ex = ((InvocationTargetException)ex).getCause();

		// convert to string
		String error = ex.toString();

		// A class version mismatch also gets the running Java version and the application version
		// appended.
		if( ex instanceof UnsupportedClassVersionError ) {
			String javaVersion = JavaVersions.describe( JavaVersions.getVersion() );
			error += MessageTable.getFormattedString( 1811, AppContext.getInstance().getAppName(), javaVersion );
		}

		// show error
		Dialogs.showErrorDialog( parent, title, MessageFormat.format( msg, className, error ), ex );
	}

	private void updateComponents() {
		// add selected classes to history
		classNamesPanel.addToHistory();

		// save selected classpath
		classpathPanel.savePreferences();
	}

	private String approveText;
	private boolean required;
	private ClassVerifier verifier;

	private final Toolkit2 classLoaderFactory;
	private final DesignContext designer;
	private final FormProject classpathContext;
	private final PaletteCategory beanInfoSource;

	private ClassLoader loader;
	private boolean loadClasses = true;
	private ChoiceResult selectedBean;
	private ChoiceResult[] beans;
	private boolean containerSelected;


	private void initComponents() {
		panel = new JPanel();
		classNamesPanel = new BeanClassChooser( classLoaderFactory );
		containerCheckBox = new CheckBox();
		classpathPanel = new BeanChooserPanel();
		classpathInfoLabel = new CodeButton();

		//======== panel ========
		{
			// hidemode 3 makes the hidden classpath panel take no space and no gap.
			panel.setLayout(new MigLayout(
				"insets 0,gap 0 0,hidemode 3",
				"[grow,fill]",
				"[grow,fill][][]"));
			panel.add(classNamesPanel, "cell 0 0");

			//---- containerCheckBox ----
			containerCheckBox.setTextWithMnemonic("Is &container");
			panel.add(containerCheckBox, "cell 0 1,alignx left,growx 0,gapy rel");
			panel.add(classpathPanel, "cell 0 2,gapy rel");
		}

		//---- classpathInfoLabel ----
		classpathInfoLabel.setTextWithMnemonic("Classpath Info");
	}

	private JPanel panel;
	private BeanClassChooser classNamesPanel;
	private CheckBox containerCheckBox;
	private BeanChooserPanel classpathPanel;
	private CodeButton classpathInfoLabel;
}
