/*
 * Builds the controls of a wizard page for a new form and turns the user's choices into a saved
 * .jfd file. buildContents creates the superclass, button-bar, i18n and layout-manager rows and
 * restores earlier choices from the designer preferences. superClassChanged loads the typed
 * superclass through the project class loader and derives three flags (isFormCompatible,
 * isNotComponent, customLayoutClass); these decide which layout and button-bar controls are
 * enabled. finish saves the preferences and builds a FormModel with a layout manager configured
 * from the current spinners and radios. It then serializes the model into the target container and
 * opens the file in an editor on the UI thread. The concrete subclass supplies the project,
 * container, form name, superclass text and status display through the abstract hooks.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.IntrospectorEx;
import com.garvodor.runtime.MultiException;
import com.garvodor.runtime.TableSpec;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

/**
 * UI and other code for the JFormDesigner Form wizard.
 */
abstract class FormWizardPage
{
	/**
	 * Column count of the page grid. Every filler row from createSpacers spans this many columns,
	 * and a row such as label plus a 5-column composite fills the same 6.
	 */
	static final int defaultGap = 6;

	/**
	 * Keys in the designer Preferences node. They are read while the controls are built and
	 * written by savePreferences, so each new wizard starts with the previous session's choices.
	 */
	private static final String superClassKey = "newform.superclass";
	private static final String buttonBarKey = "newform.buttonbar";
	private static final String helpButtonKey = "newform.helpbutton";
	private static final String layoutManagerKey = "newcontainer.layoutmanager";
	private static final String i18nEnabledKey = "newform.i18n.enabled";
	private static final String i18nAutoExternalizeKey = "newform.i18n.autoexternalize";
	private static final String i18nBundleNameKey = "newform.i18n.bundlename";
	private static final String i18nNoPrefixKey = "newform.i18n.noprefix";

	/**
	 * Fallback for the stored layout preference. createLayoutGroup compares it with the combo
	 * entries' values; if none matches, the combo keeps no selection, and updateLayoutControls
	 * then adds only filler rows.
	 */
	private static final String defaultLayoutClassName = StandardLayoutProvider.INSTANCE.getLabel();

	private static final boolean forceLayoutRefresh = false;

	private static final boolean showDebugInfo = false;

	private static final boolean allowEmptyName = true;

	private static final boolean useSwingDefaults = false;

	/**
	 * JFace page this object fills; the title, the wizard and the wizard container are all reached
	 * through it.
	 */
	private final IWizardPage wizardPage;
	/**
	 * Grid composite holding every page control; buildContents sets it, and the other methods
	 * assume it is set.
	 */
	Composite pageComposite;
	/**
	 * Number of pageComposite children once the layout combo row exists. Children at this index or
	 * later are the per-layout controls that updateLayoutControls disposes and rebuilds. While the
	 * value is still -1, before createLayoutGroup runs, nothing is disposed.
	 */
	private int baseChildCount = -1;

	/**
	 * Superclass shortcuts. superClassChanged selects exactly one of the four to match the typed
	 * class name.
	 */
	Button panelRadio;
	Button dialogRadio;
	Button frameRadio;
	private Button otherRadio;
	private Label buttonBarLabel;
	/**
	 * Button-bar choice; the selected radio is stored as "ok cancel", "ok" or nothing by
	 * savePreferences.
	 */
	private Button okCancelRadio;
	private Button okRadio;
	private Button noneRadio;
	private Button helpButton;

	private Label layoutManagerLabel;
	private Combo layoutManagerCombo;
	/**
	 * Sorted entries behind the combo: combo index i shows layoutManagerInfos[i].label, and its
	 * value is the layout class name that the switch statements test.
	 */
	private LabeledValue[] layoutManagerInfos;

	// FormLayout, GridBagLayout, GridLayout, IntelliJ GridLayout, MigLayout, TableLayout
	private Spinner columnsSpinner;
	/**
	 * The per-layout control fields below are reassigned each time updateLayoutControls builds a
	 * layout's rows. Disposal does not null them, so one that belongs to a layout not shown can
	 * still reference a disposed widget. Only the controls of the selected layout may be read.
	 */
	private Spinner rowsSpinner;

	// GridBagLayout
	private Button alignLeftCheck;
	private Button alignTopCheck;

	// FlowLayout, BorderLayout, CardLayout, GridBagLayout, GridLayout, IntelliJ GridLayout, TableLayout
	private Spinner hGapSpinner;
	private Spinner vGapSpinner;

	// FormLayout
	private Button insertGapCheck;

	// BoxLayout
	private Button axisXRadio;
	private Button axisYRadio;
	private Button axisLineRadio;
	private Button axisPageRadio;

	// FlowLayout
	private Button alignLeftRadio;
	private Button alignCenterRadio;
	private Button alignRightRadio;
	private Button alignLeadingRadio;
	private Button alignTrailingRadio;
	private Button alignBaselineCheck;

	// NullLayout
	private Button autoSizeCheck;

	// i18n
	Button i18nEnabledCheck;
	private Button autoExternalizeCheck;
	private Label bundleNameLabel;
	Text bundleNameText;
	Button browseButton;
	private Label prefixLabel;
	private Text prefixText;
	private Button noPrefixCheck;

	// last prefix derived from the form name
	private String autoPrefix;

	/**
	 * Layout class that LayoutFactory reports for the superclass. When it is non-null, the layout
	 * and button-bar controls are disabled and buildLayoutManager uses this class directly.
	 */
	private Class<?> customLayoutClass;

	/**
	 * Becomes false only when the superclass bean info carries an explicit FALSE container flag; a
	 * failed class load leaves it true.
	 */
	private boolean isFormCompatible = true;
	/**
	 * True when the superclass is not a java.awt.Component. Such a form gets no layout manager and
	 * is marked non-visual in the model.
	 */
	private boolean isNotComponent;

	/**
	 * Set only in finish, and only for an "other" superclass, from the loaded class;
	 * buildFormModel reads both flags.
	 */
	private boolean isWindowClass;
	private boolean isInternalFrameClass;

	/**
	 * Validation results for the i18n fields. updateI18nControls recomputes both, and both stay OK
	 * while i18n is off.
	 */
	IStatus bundleNameStatus;
	IStatus prefixStatus;

	/**
	 * Both statuses start as OK, so they are never null before the i18n controls exist.
	 */
	FormWizardPage( IWizardPage wizardPage ) {
		this.wizardPage = wizardPage;

		// initialize page
		wizardPage.setTitle( "JFormDesigner Form" );
		wizardPage.setDescription( "Create a new JFormDesigner Form" );

		bundleNameStatus = Status.OK_STATUS;
		prefixStatus = Status.OK_STATUS;
	}

	/**
	 * Returns null, not an OK status, when no conflict is found. The workspace lookup comes first;
	 * the java.io.File check then catches a file whose name differs only in case. For example, a
	 * new form "login" next to an existing "Login.jfd" is found by the second check on a
	 * case-insensitive file system. With a null container both checks are skipped.
	 */
	IStatus typeNameChanged() {
		// check if form already exists
		IContainer container = getContainer2();
		if( container != null ) {
			IFile jfdFile = container.getFile( new Path( getFormBaseName() + ".jfd" ) );
			if( jfdFile.exists() )
				return createErrorStatus( "Form already exists." );

			// check if file exists on file system (but may differ in case)
			File jfdFileOS = new File( jfdFile.getLocation().toOSString() );
			if( jfdFileOS.exists() )
				return createErrorStatus( "Form with same name but different case exists." );
		}

		return null;
	}

	/**
	 * Called whenever the superclass text changes. It syncs the shortcut radios, then reloads the
	 * class to recompute the three layout flags. It rebuilds the layout rows only if their
	 * enablement flips, and refreshes the button-bar enablement last. Load or introspection
	 * failures are ignored, so an unknown name behaves like a plain container class.
	 */
	IStatus superClassChanged() {
		// Returns early while buildContents has not yet created the radios.
		if( panelRadio == null )
			return Status.OK_STATUS; // not initialized yet

		// update radio buttons for common superclasses
		panelRadio.setSelection( false );
		dialogRadio.setSelection( false );
		frameRadio.setSelection( false );
		otherRadio.setSelection( false );
		boolean other = false;
		String superClassName = getSuperClassName();
		switch( superClassName ) {
			case "javax.swing.JPanel":
				panelRadio.setSelection( true );
				break;

			case "javax.swing.JDialog":
				dialogRadio.setSelection( true );
				break;

			case "javax.swing.JFrame":
				frameRadio.setSelection( true );
				break;

			default:
				otherRadio.setSelection( true );
				other = true;
				break;
		}
		// "other" is enabled only while it is the selected radio. It reflects a typed name and
		// cannot be picked as a target on its own.
		otherRadio.setEnabled( other );

		IProject project = getProject2();
		ClassLoader loader = ProjectClassLoaders.getClassLoader( AppContext.getInstance().getContext( project ) );

		// enable/disable layout manager
		customLayoutClass = null;
		isFormCompatible = true;
		isNotComponent = false;
		try {
			Class cl = loader.loadClass( superClassName );
			customLayoutClass = LayoutFactory.getLayoutClass(
			    ToolkitRegistry.getSwingToolkit(),
				cl );
			isNotComponent = !Component.class.isAssignableFrom( cl );

			// check whether superclass is form compatible
			BeanInfoEx beaninfo = IntrospectorEx.getBeanInfoEx( cl );
			Boolean isContainer = BeanInfoUtils.getContainerFlag( beaninfo );
			// Boolean.FALSE.equals treats a missing (null) container flag as compatible.
			if( Boolean.FALSE.equals( isContainer ) )
				isFormCompatible = false;
		} catch( ClassNotFoundException|NoClassDefFoundError|IntrospectionException ex ) {
			// ignore
		}

		boolean enableLayout = isFormCompatible && !isNotComponent && customLayoutClass == null;
		// The layout rows are rebuilt only when their enablement changes. Switching between two
		// ordinary superclasses therefore keeps the spinner values already entered.
		if( layoutManagerCombo.isEnabled() != enableLayout ) {
			layoutManagerLabel.setEnabled( enableLayout );
			layoutManagerCombo.setEnabled( enableLayout );
			updateLayoutControls( pageComposite );
		}

		updateButtonBarEnabled();

		// The empty-name error is returned after the controls are updated; loading "" fails and is
		// ignored above.
		if( superClassName.length() == 0 )
			return createErrorStatus( "Superclass is empty." );

		return Status.OK_STATUS;
	}

	/**
	 * The order of the rows matters. The layout group comes last, because baseChildCount counts
	 * the children present at that point, and everything created later is treated as replaceable
	 * layout controls. The subclass hook runs twice, after the button bar and after the i18n
	 * group. The saved superclass is restored only once every control exists.
	 */
	void buildContents( Composite composite ) {
		pageComposite = composite;

		createSuperClassGroup( composite );
		createButtonBarGroup( composite );

		addExtraControls( composite );

		createI18nGroup( composite );

		addExtraControls( composite );

		createLayoutGroup( composite );

		setSuperClassName( SafeRunner2.getDesignerPreferences().get(
			superClassKey, "javax.swing.JPanel" ) );
	}

	// superclass
	private void createSuperClassGroup( Composite parent ) {
		// A one-column filler occupies the label column, so the radios line up with the "Button
		// bar:" radios below.
		createSpacer( parent, 1 );

		Composite superClassComposite = new Composite( parent, SWT.NONE );
		superClassComposite.setLayoutData( createGridData( 5, false ) );
		superClassComposite.setLayout( createGridLayout( 4 ) );

		// One listener is shared by all four radios.
		SuperClassButtonListener superClassListener = new SuperClassButtonListener( this );

		panelRadio = new Button( superClassComposite, SWT.RADIO );
		panelRadio.setText( "JPanel" );
		panelRadio.addSelectionListener( superClassListener );

		dialogRadio = new Button( superClassComposite, SWT.RADIO );
		dialogRadio.setText( "JDialog" );
		dialogRadio.addSelectionListener( superClassListener );

		frameRadio = new Button( superClassComposite, SWT.RADIO );
		frameRadio.setText( "JFrame" );
		frameRadio.addSelectionListener( superClassListener );

		otherRadio = new Button( superClassComposite, SWT.RADIO );
		otherRadio.setText( "other" );
		otherRadio.addSelectionListener( superClassListener );
	}

	// button bar
	private void createButtonBarGroup( Composite parent ) {
		buttonBarLabel = new Label( parent, SWT.LEFT );
		buttonBarLabel.setText( "Button bar:" );

		Composite buttonBarComposite = new Composite( parent, SWT.NONE );
		buttonBarComposite.setLayoutData( createGridData( 5, false ) );
		buttonBarComposite.setLayout( createGridLayout( 4 ) );

		OwnerSelectionAdapter buttonBarListener = new OwnerSelectionAdapter( this );

		// OK / Cancel starts selected, but the preference read below overrides it: a missing value
		// selects "none".
		okCancelRadio = new Button( buttonBarComposite, SWT.RADIO );
		okCancelRadio.setText( "OK / Cancel" );
		okCancelRadio.setSelection( true );
		okCancelRadio.addSelectionListener( buttonBarListener );

		okRadio = new Button( buttonBarComposite, SWT.RADIO );
		okRadio.setText( "OK" );
		okRadio.addSelectionListener( buttonBarListener );

		noneRadio = new Button( buttonBarComposite, SWT.RADIO );
		noneRadio.setText( "none" );
		noneRadio.addSelectionListener( buttonBarListener );

		helpButton = new Button( buttonBarComposite, SWT.CHECK );
		helpButton.setText( "Help" );

		// fill dialog from preferences
		Preferences prefs = SafeRunner2.getDesignerPreferences();
		String buttonBar = prefs.get( buttonBarKey, null );
		okCancelRadio.setSelection( false );
		okRadio.setSelection( false );
		noneRadio.setSelection( false );
		// "ok cancel" and "ok" are the strings savePreferences writes; any other value, including
		// null, selects "none".
		if( "ok cancel".equals( buttonBar ) )
			okCancelRadio.setSelection( true );
		else if( "ok".equals( buttonBar ) )
			okRadio.setSelection( true );
		else
			noneRadio.setSelection( true );

		helpButton.setSelection( prefs.getBoolean( helpButtonKey, false ) );

		// enable/disable button bar controls
		updateButtonBarEnabled();
	}

	/**
	 * Uses the same condition as the layout controls, plus "not JPanel". For example, a JDialog
	 * whose superclass reports a custom layout class disables every button-bar control. Help is
	 * enabled only when some buttons are chosen, so selecting "none" disables it. The controls
	 * must already exist.
	 */
	void updateButtonBarEnabled() {
		boolean enableLayout = !panelRadio.getSelection() && isFormCompatible && !isNotComponent && customLayoutClass == null;
		buttonBarLabel.setEnabled( enableLayout );
		okCancelRadio.setEnabled( enableLayout );
		okRadio.setEnabled( enableLayout );
		noneRadio.setEnabled( enableLayout );
		helpButton.setEnabled( enableLayout && !noneRadio.getSelection() );
	}

	// layout
	private void createLayoutGroup( Composite parent ) {
		// layout manager combo box
		layoutManagerLabel = new Label( parent, SWT.LEFT );
		layoutManagerLabel.setText( "L&ayout manager:" );

		layoutManagerCombo = new Combo( parent, SWT.READ_ONLY );
		layoutManagerCombo.setVisibleItemCount( 20 );
		layoutManagerCombo.setLayoutData( createGridData( 4, true ) );
		createSpacer( parent, 1 );

		// Counted after label, combo and filler, whose spans are 1 + 4 + 1 = 6 columns, so only
		// the controls built by updateLayoutControls lie beyond this index.
		baseChildCount = pageComposite.getChildren().length;

		// fill layout manager combo box
		layoutManagerInfos = LayoutFactory.getLayoutItems(
		    ToolkitRegistry.getSwingToolkit(), false );
		Arrays.sort( layoutManagerInfos );
		String[] items = new String[layoutManagerInfos.length];
		for( int i = 0; i < layoutManagerInfos.length; i++ )
			items[i] = layoutManagerInfos[i].label;
		layoutManagerCombo.setItems( items );

		// select layout manager based on preferences
		String layoutClassName = SafeRunner2.getDesignerPreferences().get(
			layoutManagerKey, defaultLayoutClassName );
		for( int i = 0; i < layoutManagerInfos.length; i++ ) {
			if( layoutClassName.equals( layoutManagerInfos[i].value ) ) {
				layoutManagerCombo.select( i );
				break;
			}
		}

		// create layout manager controls
		updateLayoutControls( pageComposite );

		layoutManagerCombo.addSelectionListener( new LayoutComboListener( this ) );
	}

	/**
	 * Disposes the previous layout's controls and builds the rows for the selected layout. Each
	 * branch yields six rows of six columns. FormLayout, for example, has 2 spinner rows, a
	 * check-box row and 3 filler rows. An incompatible superclass, an empty selection or an
	 * unknown layout gets 6 filler rows, which keeps the page height the same.
	 */
	void updateLayoutControls( Composite parent ) {
		// remove all controls after layout manager combo box
		if( baseChildCount > 0 ) {
			Control[] controls = pageComposite.getChildren();
			for( int i = baseChildCount; i < controls.length; i++ )
				controls[i].dispose();
		}

		// create new controls based on selected layout manager
		if( !isFormCompatible || isNotComponent || customLayoutClass != null ) {
			createSpacers( parent, 6 );
			return;
		}

		int index = layoutManagerCombo.getSelectionIndex();
		if( index < 0 ) {
			createSpacers( parent, defaultGap );
			return;
		}

		Object layoutManager = layoutManagerInfos[index].value;
		switch( (String) layoutManager ) {
			case "com.jgoodies.forms.layout.FormLayout":
				createColumnsRowsControls( parent, false, null );

				insertGapCheck = new Button( parent, SWT.CHECK );
				insertGapCheck.setText( "insert &gap columns / rows" );
				insertGapCheck.setSelection( true );
				insertGapCheck.setLayoutData( createGridData( 2, false ) );
				createSpacer( parent, 4 );
				createSpacers( parent, 3 );

				// The spinner defaults are set only after the spinners are created in the rows
				// above; every selection of a layout resets them.
				setColumnCount( 2 );
				setRowCount( 3 );
				break;

			case "java.awt.GridBagLayout":
				createColumnsRowsControls( parent, true, null );
				createGapControls( parent, defaultGap );
				createSpacers( parent, 2 );

				setColumnCount( 2 );
				setRowCount( 3 );
				setHGap( 5 );
				setVGap( 5 );
				break;

			case "java.awt.GridLayout":
				createColumnsRowsControls( parent, false,
					"Note: If the number of rows is non-zero, the number of columns specified " +
					"is ignored. Instead, the number of columns is determined from the " +
					"specified number or rows and the total number of components in the layout." );
				createGapControls( parent, 3 );
				createSpacers( parent, 2 );

				setRowCount( 1 );
				break;

			case "java.awt.FlowLayout":
				createAlignmentGroup( parent );
				createBaselineCheck( parent );
				createGapControls( parent, defaultGap );
				createSpacers( parent, 2 );

				setHGap( 5 );
				setVGap( 5 );
				break;

			case "java.awt.BorderLayout":
				createGapControls( parent, defaultGap );
				createSpacers( parent, 4 );
				break;

			case "com.garvodor.runtime.NullLayout":
				createNullLayoutControls( parent );
				createSpacers( parent, 5 );
				break;

			case "java.awt.CardLayout":
				createGapControls( parent, defaultGap );
				createSpacers( parent, 4 );
				break;

			case "javax.swing.BoxLayout":
				createAxisGroup( parent );
				createSpacers( parent, 5 );
				break;

			case "org.jdesktop.swingx.HorizontalLayout":
			case "org.jdesktop.swingx.VerticalLayout":
				createSingleGapControls( parent, defaultGap );
				createSpacers( parent, 5 );
				break;


			case "info.clearthought.layout.TableLayout":
				createColumnsRowsControls( parent, false, null );
				createGapControls( parent, defaultGap );
				createSpacers( parent, 2 );

				setColumnCount( 2 );
				setRowCount( 3 );
				setHGap( 5 );
				setVGap( 5 );
				break;

			case "net.miginfocom.swing.MigLayout":
				createColumnsRowsControls( parent, false, null );
				createSpacers( parent, 4 );

				setColumnCount( 2 );
				setRowCount( 3 );
				break;

			case "com.intellij.uiDesigner.core.GridLayoutManager":
				createColumnsRowsControls( parent, false,
					"If gap is -1 then inherits gap from parent container that also uses " +
					"IntelliJ IDEA GridLayout. Default gaps: 10 pixel horizontal " +
					"and 5 pixel vertical." );
				createGapControls( parent, 3 );
				createSpacers( parent, 2 );

				setColumnCount( 2 );
				setRowCount( 3 );
				// A gap of -1 is what the note above describes as inheriting the gap of the parent
				// container.
				setHGap( -1 );
				setVGap( -1 );
				break;

			default:
				createSpacers( parent, 6 );
				break;
		}

		parent.layout();
	}

	/**
	 * Builds two rows: a columns spinner and a rows spinner. Each row is padded to six columns in
	 * one of three ways: with an alignment check box (GridBagLayout), with a tall note label, or
	 * with a plain filler.
	 */
	private void createColumnsRowsControls( Composite parent, boolean addAlignmentChecks, String note ) {
		// create label and spinner
		Label columnsLabel = new Label( parent, SWT.LEFT );
		columnsLabel.setText( "Number of &columns:" );
		columnsSpinner = new Spinner( parent, SWT.BORDER );

		if( addAlignmentChecks ) {
			// add align-left check box
			createSpacer( parent, 1 );
			alignLeftCheck = new Button( parent, SWT.CHECK );
			alignLeftCheck.setText( "align left" );
			alignLeftCheck.setSelection( true );
			createSpacer( parent, 2 );
		} else
			if( note != null ) {
				createSpacer( parent, 1 );

				Label noteLabel = new Label( parent, SWT.WRAP );
				noteLabel.setText( note );
				GridData gridData = createGridData( 3, true );
				// Four rows tall, so the note also sits beside the two gap rows that the caller
				// adds next.
				gridData.verticalSpan = 4;
				gridData.verticalAlignment = SWT.BEGINNING;
				gridData.horizontalIndent = 10;
				gridData.widthHint = 100;
				noteLabel.setLayoutData( gridData );
			} else
				createSpacer( parent, 4 );

		// create label and spinner
		Label rowsLabel = new Label( parent, SWT.LEFT );
		rowsLabel.setText( "Number of &rows:" );
		rowsSpinner = new Spinner( parent, SWT.BORDER );

		if( addAlignmentChecks ) {
			// add align-top check box
			createSpacer( parent, 1 );
			alignTopCheck = new Button( parent, SWT.CHECK );
			alignTopCheck.setText( "align top" );
			alignTopCheck.setSelection( true );
			createSpacer( parent, 2 );
		} else
			if( note != null )
				createSpacer( parent, 1 );
			else
				createSpacer( parent, 4 );
	}

	/**
	 * Builds two rows, each holding a label, a spinner and a "pixel" unit label; the width left
	 * over after these three cells becomes filler. With 6 the filler spans 3 columns. With 3 the
	 * filler span is 0, so nothing is added and the note label's columns stay free.
	 */
	private void createGapControls( Composite parent, int remainingSpacerWidth ) {
		// create horizontal gap
		Label hgapLabel = new Label( parent, SWT.LEFT );
		hgapLabel.setText( "&Horizontal gap:" );
		hGapSpinner = new Spinner( parent, SWT.BORDER );
		Label hgapUnitLabel = new Label( parent, SWT.LEFT );
		hgapUnitLabel.setText( "pixel" );
		createSpacer( parent, remainingSpacerWidth - 3 );

		// create vertical gap
		Label vgapLabel = new Label( parent, SWT.LEFT );
		vgapLabel.setText( "&Vertical gap:" );
		vGapSpinner = new Spinner( parent, SWT.BORDER );
		Label vgapUnitLabel = new Label( parent, SWT.LEFT );
		vgapUnitLabel.setText( "pixel" );
		createSpacer( parent, remainingSpacerWidth - 3 );
	}

	/**
	 * A single gap row whose spinner is stored in hGapSpinner; configureSwingXLayout reads it
	 * through getHGap.
	 */
	private void createSingleGapControls( Composite parent, int remainingSpacerWidth ) {
		// create gap
		Label hgapLabel = new Label( parent, SWT.LEFT );
		hgapLabel.setText( "&Gap:" );
		hGapSpinner = new Spinner( parent, SWT.BORDER );
		Label hgapUnitLabel = new Label( parent, SWT.LEFT );
		hgapUnitLabel.setText( "pixel" );
		createSpacer( parent, remainingSpacerWidth - 3 );
	}

	private void createAxisGroup( Composite parent ) {
		Label axisLabel = new Label( parent, SWT.LEFT );
		axisLabel.setText( "Axis:" );

		// The radios get their own composite, because SWT groups radio buttons by parent. This
		// keeps them apart from the other radios on the page.
		Composite axisComposite = new Composite( parent, SWT.NONE );
		axisComposite.setLayoutData( createGridData( 5, false ) );
		axisComposite.setLayout( createGridLayout( 4 ) );

		axisXRadio = new Button( axisComposite, SWT.RADIO );
		axisXRadio.setText( "&x" );
		axisXRadio.setSelection( true );

		axisYRadio = new Button( axisComposite, SWT.RADIO );
		axisYRadio.setText( "&y" );

		axisLineRadio = new Button( axisComposite, SWT.RADIO );
		axisLineRadio.setText( "li&ne" );

		axisPageRadio = new Button( axisComposite, SWT.RADIO );
		axisPageRadio.setText( "pa&ge" );
	}

	private void createAlignmentGroup( Composite parent ) {
		Label alignmentLabel = new Label( parent, SWT.LEFT );
		alignmentLabel.setText( "Alignment:" );

		// Five columns keep all five alignment radios on one row; center is preselected.
		Composite alignmentComposite = new Composite( parent, SWT.NONE );
		alignmentComposite.setLayoutData( createGridData( 5, false ) );
		alignmentComposite.setLayout( createGridLayout( 5 ) );

		alignLeftRadio = new Button( alignmentComposite, SWT.RADIO );
		alignLeftRadio.setText( "le&ft" );

		alignCenterRadio = new Button( alignmentComposite, SWT.RADIO );
		alignCenterRadio.setText( "&center" );
		alignCenterRadio.setSelection( true );

		alignRightRadio = new Button( alignmentComposite, SWT.RADIO );
		alignRightRadio.setText( "&right" );

		alignLeadingRadio = new Button( alignmentComposite, SWT.RADIO );
		alignLeadingRadio.setText( "leadi&ng" );

		alignTrailingRadio = new Button( alignmentComposite, SWT.RADIO );
		alignTrailingRadio.setText( "trailin&g" );
	}

	private void createBaselineCheck( Composite parent ) {
		// The filler sits under the "Alignment:" label column, so the check box lines up with the
		// radios.
		createSpacer( parent, 1 );

		alignBaselineCheck = new Button( parent, SWT.CHECK );
		alignBaselineCheck.setText( "Align on baseline" );
		alignBaselineCheck.setLayoutData( createGridData( 5, false ) );
	}

	private void createNullLayoutControls( Composite parent ) {
		// One row: the check box plus a five-column filler.
		autoSizeCheck = new Button( parent, SWT.CHECK );
		autoSizeCheck.setText( "auto-si&ze" );
		autoSizeCheck.setSelection( true );
		createSpacer( parent, 5 );
	}

	// i18n
	private void createI18nGroup( Composite parent ) {
		// i18n check boxes
		Composite composite = new Composite( parent, SWT.NONE );
		composite.setLayoutData( createGridData( 6, false ) );
		composite.setLayout( new GridLayout( 2, false ) );

		i18nEnabledCheck = new Button( composite, SWT.CHECK );
		i18nEnabledCheck.setText( "Store strings in resource bundle (properties file)" );

		autoExternalizeCheck = new Button( composite, SWT.CHECK );
		autoExternalizeCheck.setText( "Auto-externalize strings" );
		autoExternalizeCheck.setSelection( true );

		// bundle name
		bundleNameLabel = new Label( parent, SWT.LEFT );
		bundleNameLabel.setText( "Resource bundle name:" );

		bundleNameText = new Text( parent, SWT.BORDER | SWT.SINGLE );
		// The bundle name cannot be typed. It changes only through the Browse chooser or the saved
		// preference, and its modify listener revalidates the name when the chooser writes it.
		bundleNameText.setEditable( false );
		bundleNameText.setLayoutData( createGridData( 4, true ) );

		browseButton = new Button( parent, SWT.PUSH );
		browseButton.setText( "Browse..." );
		browseButton.setLayoutData( createButtonGridData( browseButton, 1 ) );

		// prefix for generated keys
		prefixLabel = new Label( parent, SWT.LEFT );
		prefixLabel.setText( "Prefix for generated keys:" );

		prefixText = new Text( parent, SWT.BORDER | SWT.SINGLE );
		prefixText.setLayoutData( createGridData( 4, true ) );

		noPrefixCheck = new Button( parent, SWT.CHECK );
		noPrefixCheck.setText( "no prefix" );

		// initialize controls from preferences
		Preferences prefs = SafeRunner2.getDesignerPreferences();
		i18nEnabledCheck.setSelection( prefs.getBoolean( i18nEnabledKey, false ) );
		autoExternalizeCheck.setSelection( prefs.getBoolean( i18nAutoExternalizeKey, true ) );
		bundleNameText.setText( prefs.get( i18nBundleNameKey, "" ) );
		noPrefixCheck.setSelection( prefs.getBoolean( i18nNoPrefixKey, false ) );

		// enable/disable i18n controls
		updateI18nControls();

		// add listeners
		SelectionHandler selectionListener = new SelectionHandler( this );
		i18nEnabledCheck.addSelectionListener( selectionListener );
		browseButton.addSelectionListener( selectionListener );
		noPrefixCheck.addSelectionListener( selectionListener );
		ModifyListener modifyListener = event -> updateI18nControls();
		bundleNameText.addModifyListener( modifyListener );
		prefixText.addModifyListener( modifyListener );
	}

	/**
	 * Enables the dependent controls from the two check boxes, then recomputes both statuses and
	 * hands them to the subclass through updateStatus. For example, with i18n on, an empty bundle
	 * name and "no prefix" checked, only bundleNameStatus becomes an error.
	 */
	void updateI18nControls() {
		// states
		boolean i18nEnabled = i18nEnabledCheck.getSelection();
		boolean noPrefix = noPrefixCheck.getSelection();

		// enabled checks
		autoExternalizeCheck.setEnabled( i18nEnabled );
		bundleNameLabel.setEnabled( i18nEnabled );
		browseButton.setEnabled( i18nEnabled );
		prefixLabel.setEnabled( i18nEnabled && !noPrefix );
		prefixText.setEditable( i18nEnabled && !noPrefix );
		noPrefixCheck.setEnabled( i18nEnabled );

		// update status for controls
		bundleNameStatus = Status.OK_STATUS;
		prefixStatus = Status.OK_STATUS;
		if( i18nEnabled ) {
			String bundleName = bundleNameText.getText();
			String prefix = prefixText.getText();
			if( bundleName.length() == 0 )
				bundleNameStatus = createErrorStatus( "Resource bundle name is empty." );
			else
				if( !BundleUtils.isValidBundleName( bundleName ) )
					bundleNameStatus = createErrorStatus( BundleUtils.getInvalidBundleNameMessage( bundleName ) );

			if( !noPrefix && prefix.length() == 0 )
				prefixStatus = createErrorStatus( "Prefix for generated keys is empty." );
		}

		updateStatus();
	}

	void updateAutoPrefix() {
		// Does nothing before createI18nGroup has created the check boxes.
		if( i18nEnabledCheck == null )
			return; // not initialized yet

		// The prefix is replaced only while the field still holds the last derived value, so a
		// prefix typed by the user survives later name changes. Both sides go through nullIfEmpty,
		// so an empty field matches a null autoPrefix. Example: name "LoginDialog" sets the prefix
		// to "LoginDialog"; after the user edits it to "login", renaming the form leaves "login"
		// alone.
		if( i18nEnabledCheck.getSelection() &&
			!noPrefixCheck.getSelection() &&
			StringUtils2.safeEquals( autoPrefix, StringUtils2.nullIfEmpty( prefixText.getText() ) ) )
		{
			// derive prefix from form name
			String newPrefix = StringUtils2.nullIfEmpty( getFormBaseName() );
			// The Text field needs a non-null string, so a null derived prefix is written as "".
			prefixText.setText( (newPrefix != null) ? newPrefix : "" );
			autoPrefix = newPrefix;
		}
	}

	/**
	 * Shows a Swing bundle chooser from this SWT page. A temporary SwingHostComposite is embedded
	 * in the page; once it is visible, a BundleNameAction is built on the AWT event thread around
	 * a JTextField preloaded with the current name, and its click is simulated. The resulting text
	 * goes back to the SWT thread, which sets the field and disposes the host.
	 */
	void browseBundleName() {
		IProject project = getProject2();
		// The chooser needs the project context, so without a project it shows a hint and stops.
		if( project == null ) {
			MessageDialog.openInformation( getShell(),
				getShell().getText(),
				"Please choose a source folder first." );
			return;
		}

		// The project context, bundle name and container are read here on the SWT thread, before
		// control passes to the AWT thread, where SWT widgets may not be accessed.
		FormProject formElement = AppContext.getInstance().getContext( project );
		String bundleName = bundleNameText.getText();
		IContainer container = getContainer2();
		EclipseResourceFile baseFile = (container != null)
			? new EclipseResourceFile( container )
			: null;

		SwingHostComposite swingHostComposite =
			new SwingHostComposite( pageComposite );
		swingHostComposite.runWhenVisible( () -> {
			EventQueue.invokeLater( () -> {
				// create Swing bundle chooser
				JTextField textField = new JTextField();
				textField.setText( bundleName );
				BundleNameAction bundleChooser = new BundleNameAction();
				bundleChooser.setBundleNameField( textField );
				bundleChooser.setContext( formElement, baseFile );
				swingHostComposite.getContentPane().add( bundleChooser );

				// simulate click on Choose button
				bundleChooser.doClick();

				// The action is removed once its click returns, and the result is read from the
				// text field.
				swingHostComposite.getContentPane().remove( bundleChooser );

				// transfer Swing text field content to SWT bundle name field
				String resultBundleName = textField.getText();
				// Writing the text fires the bundle-name modify listener, which revalidates the
				// new name.
				Display.getDefault().asyncExec( () ->  {
					bundleNameText.setText( resultBundleName );
					swingHostComposite.dispose();
				} );
			} );
		} );
	}

	/**
	 * A span of zero or less adds nothing; createGapControls relies on this when its leftover
	 * width is 0.
	 */
	static void createSpacer( Composite parent, int horizontalSpan ) {
		if( horizontalSpan > 0 ) {
			Label label = new Label( parent, SWT.NONE );
			label.setLayoutData( createGridData( horizontalSpan, false ) );
		}
	}

	/**
	 * Each filler spans defaultGap columns, so it fills one whole row of the page grid.
	 */
	private void createSpacers( Composite parent, int count ) {
		for( int i = 0; i < count; i++ )
			createSpacer( parent, defaultGap );
	}

	/**
	 * When expanding, the cell fills and grabs extra width; otherwise only the span is changed
	 * from the GridData defaults.
	 */
	static GridData createGridData( int horizontalSpan, boolean horizontalExpand ) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = horizontalSpan;
		if( horizontalExpand ) {
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = horizontalExpand;
		}
		return gridData;
	}

	/**
	 * Fills its cell but takes no extra width; SafeRunner2 supplies the width hint for the button.
	 */
	static GridData createButtonGridData( Button button, int horizontalSpan ) {
		GridData gridData = new GridData();
		gridData.horizontalSpan = horizontalSpan;
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = false;
		gridData.widthHint = SafeRunner2.getButtonMinWidth( button );
		return gridData;
	}

	/**
	 * Zero margins let radios inside nested composites line up with the page's own cells.
	 */
	private static Layout createGridLayout( int column ) {
		GridLayout layout = new GridLayout();
		layout.numColumns = column;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		return layout;
	}

	static IStatus createErrorStatus( String message ) {
		return new Status( IStatus.ERROR, "com.garvodor", 0, message, null );
	}

	/**
	 * These accessors read the spinner fields last created by updateLayoutControls. They are valid
	 * only for the layout whose rows created those spinners.
	 */
	private int getColumnCount() {
		return columnsSpinner.getSelection();
	}

	private void setColumnCount( int value ) {
		columnsSpinner.setSelection( value );
	}

	private int getRowCount() {
		return rowsSpinner.getSelection();
	}
	private void setRowCount( int value ) {
		rowsSpinner.setSelection( value );
	}

	private int getHGap() {
		return hGapSpinner.getSelection();
	}

	private void setHGap( int value ) {
		hGapSpinner.setSelection( value );
	}

	private int getVGap() {
		return vGapSpinner.getSelection();
	}

	private void setVGap( int value ) {
		vGapSpinner.setSelection( value );
	}

	/**
	 * Copies the page state into a NewFormModel and creates the model. isWindow is true for
	 * JDialog or JFrame, or for an "other" superclass that finish found to extend Window.
	 * hasButtonBar repeats the enablement rule of updateButtonBarEnabled and also requires a
	 * choice other than "none". The i18n fields are filled only while i18n is on.
	 */
	private FormModel buildFormModel( FormProject element ) {
		NewFormModel builder = new NewFormModel();

		builder.className = getSuperClassName();
		builder.isContainer = isFormCompatible;
		builder.isWindow =
		    dialogRadio.getSelection() ||
		    frameRadio.getSelection() ||
		    (otherRadio.getSelection() && isWindowClass);
		builder.isVisible = isInternalFrameClass;
		builder.isNonVisual = isNotComponent;
		builder.layoutManager = buildLayoutManager( element );
		// For example, a JDialog with OK / Cancel gives hasButtonBar true. With JPanel it is
		// false, even though the radio states are still copied into the next three fields.
		builder.hasButtonBar =
		    isFormCompatible && !isNotComponent &&
			customLayoutClass == null &&
			!panelRadio.getSelection() &&
			!noneRadio.getSelection();
		builder.hasOkCancel = okCancelRadio.getSelection();
		builder.hasOkOnly = okRadio.getSelection();
		builder.hasHelpButton = helpButton.getSelection();

		builder.i18nEnabled = i18nEnabledCheck.getSelection();
		if( builder.i18nEnabled ) {
			builder.i18nAutoExternalize = autoExternalizeCheck.getSelection();
			builder.i18nBundleName = bundleNameText.getText();
			// The prefix stays null when "no prefix" is checked or the field is empty.
			if( !noPrefixCheck.getSelection() )
				builder.i18nKeyPrefix = StringUtils2.nullIfEmpty(
					prefixText.getText() );
		}

		return builder.createModel();
	}

	/**
	 * Returns null for a non-container or non-component superclass. A custom layout class is used
	 * directly. Otherwise the selected class is loaded by name, and the per-layout settings are
	 * written through the matching configure method. A load failure is logged at debug level and
	 * yields null. A layout with no matching case gets an unconfigured manager.
	 */
	private FormLayoutManager buildLayoutManager( FormProject element ) {
		if( !isFormCompatible || isNotComponent )
			return null;

		if( customLayoutClass != null )
			return new FormLayoutManager( customLayoutClass );

		String layoutClassName = getSelectedLayoutClassName();
		if( layoutClassName == null )
			return null;
		Class cl;
		try {
			// Class.forName resolves the layout class through the loader of this class, not the
			// project class loader used for the superclass.
			cl = Class.forName( layoutClassName );
		} catch( Exception ex ) {
			Logger2.DEFAULT.debug( ex );
			return null;
		}
		FormLayoutManager layout = new FormLayoutManager( cl );

		switch( layoutClassName ) {
			case "com.jgoodies.forms.layout.FormLayout":
				configureFormLayout(layout, element);
				break;

			case "java.awt.GridBagLayout":
				configureGridBagLayout( layout, element);
				break;

			case "java.awt.GridLayout":
				configureGridLayout( layout );
				break;

			case "java.awt.FlowLayout":
				configureFlowLayout( layout );
				break;

			case "java.awt.BorderLayout":
				configureGapProperties( layout );
				break;

			case "com.garvodor.runtime.NullLayout":
				configureNullLayout( layout );
				break;

			case "java.awt.CardLayout":
				configureCardGaps( layout );
				break;

			case "javax.swing.BoxLayout":
				configureBoxLayoutAxis( layout );
				break;

			case "org.jdesktop.swingx.HorizontalLayout":
			case "org.jdesktop.swingx.VerticalLayout":
				configureSwingXLayout( layout );
				break;

			case "info.clearthought.layout.TableLayout":
				configureTableLayout( layout );
				break;

			case "net.miginfocom.swing.MigLayout":
				configureMigLayout( layout, element );
				break;

			case "com.intellij.uiDesigner.core.GridLayoutManager":
				configureIntelliJGridLayout( layout );
				break;

			case "org.jdesktop.layout.GroupLayout":
				configureGroupLayout( layout );
				break;
		}

		return layout;
	}

	private String getSelectedLayoutClassName() {
		int index = layoutManagerCombo.getSelectionIndex();
		// Returns null when the combo has no selection (index -1).
		return (index >= 0) ? (String) layoutManagerInfos[index].value : null;
	}

	private void configureGapProperties( FormLayoutManager layout ) {
		int hgap = getHGap();
		int vgap = getVGap();

		layout.setPropertyInt( "hgap", hgap, 0 );
		layout.setPropertyInt( "vgap", vgap, 0 );
	}

	private void configureBoxLayoutAxis( FormLayoutManager layout ) {
		// The values assigned below equal BoxLayout's X_AXIS, Y_AXIS, LINE_AXIS and PAGE_AXIS
		// constants (0 to 3).
		int axis = 0; // X axis

		if( axisXRadio.getSelection() )
			axis = 0;
		else if( axisYRadio.getSelection() )
			axis = 1;
		else if( axisLineRadio.getSelection() )
			axis = 2;
		else if( axisPageRadio.getSelection() )
			axis = 3;

		layout.setPropertyInt( "axis", axis );
	}

	private void configureCardGaps( FormLayoutManager layout ) {
		int hgap = getHGap();
		int vgap = getVGap();

		layout.setPropertyInt( "hgap", hgap, 0 );
		layout.setPropertyInt( "vgap", vgap, 0 );
	}

	private void configureFlowLayout( FormLayoutManager layout ) {
		// The alignment values follow java.awt.FlowLayout's constants. The third arguments passed
		// below (center, 5, 5, false) equal FlowLayout's own defaults.
		int alignment = 1; // CENTER

		if( alignLeftRadio.getSelection() )
			alignment = 0; // LEFT
		else if( alignCenterRadio.getSelection() )
			alignment = 1; // CENTER
		else if( alignRightRadio.getSelection() )
			alignment = 2; // RIGHT
		else if( alignLeadingRadio.getSelection() )
			alignment = 3; // LEADING
		else if( alignTrailingRadio.getSelection() )
			alignment = 4; // TRAILING

		int hgap = getHGap();
		int vgap = getVGap();
		boolean alignOnBaseline = alignBaselineCheck.getSelection();

		layout.setPropertyInt( "alignment", alignment, 1 );
		layout.setPropertyInt( "hgap", hgap, 5 );
		layout.setPropertyInt( "vgap", vgap, 5 );
		layout.setPropertyBoolean( "alignOnBaseline", alignOnBaseline, false );
	}

	private void configureFormLayout( FormLayoutManager layout, FormProject element ) {
		// Delegates the column and row setup to FormLayoutDesigner, which receives the insert-gap
		// choice.
		FormLayoutDesigner.applyGridAction(
		    layout,
			getColumnCount(), getRowCount(),
			insertGapCheck.getSelection(), element );
	}

	private void configureGridBagLayout( FormLayoutManager layout, FormProject element ) {
		// Delegates the grid, gap and alignment setup to GridBagFormLayout; the two alignment
		// checks exist only in the GridBagLayout rows.
		GridBagFormLayout.saveLayout(
		    layout,
			getColumnCount(), getRowCount(), getHGap(), getVGap(),
			alignLeftCheck.getSelection(), alignTopCheck.getSelection(), element );
	}

	private void configureGridLayout( FormLayoutManager layout ) {
		int columns = getColumnCount();
		int rows = getRowCount();
		int hgap = getHGap();
		int vgap = getVGap();

		// java.awt.GridLayout rejects zero rows together with zero columns, so 0 x 0 becomes one
		// row.
		if( columns == 0 && rows == 0 )
			rows = 1;

		layout.setPropertyInt( "columns", columns, 0 );
		layout.setPropertyInt( "rows", rows, 1 );
		layout.setPropertyInt( "hgap", hgap, 0 );
		layout.setPropertyInt( "vgap", vgap, 0 );
	}

	private void configureGroupLayout( FormLayoutManager layout ) {
		GroupLayoutManager.initDefaultProperties( layout, true );
	}

	private void configureIntelliJGridLayout( FormLayoutManager layout ) {
		int columns = getColumnCount();
		int rows = getRowCount();
		int hgap = getHGap();
		int vgap = getVGap();

		// As with GridLayout, 0 x 0 is turned into one row, so the grid is never empty.
		if( columns == 0 && rows == 0 )
			rows = 1;

		layout.setPropertyInt( "$columnCount", columns, 0 );
		layout.setPropertyInt( "$rowCount", rows, 0 );
		layout.setPropertyInt( "hGap", hgap, -1 );
		layout.setPropertyInt( "vGap", vgap, -1 );
	}

	private void configureMigLayout( FormLayoutManager layout, FormProject element  ) {
		MigContainerBase.initialize(
		    layout,
			MigContainerBase.getLayoutConstraints( element ),
			getColumnCount(),
			getRowCount(),
			element );
	}

	private void configureNullLayout( FormLayoutManager layout ) {
		layout.setPropertyBoolean(
		    "autoSize",
			autoSizeCheck.getSelection(),
			true );
	}

	private void configureSwingXLayout( FormLayoutManager layout ) {
		layout.setPropertyInt( "gap", getHGap(), 0 );
	}

	/**
	 * Writes one default TableSpec for each column and each row, encoded into string properties.
	 * For example, 2 columns and 3 rows give arrays of 2 and 3 specs; a count of 0 encodes an
	 * empty array.
	 */
	private void configureTableLayout( FormLayoutManager layout ) {
		// create default rows and columns
		int columns = getColumnCount();
		int rows = getRowCount();
		int hgap = getHGap();
		int vgap = getVGap();
		TableSpec[] columnSpecs = new TableSpec[columns];
		for( int i = 0; i < columns; i++ )
			columnSpecs[i] = new TableSpec();
		TableSpec[] rowSpecs = new TableSpec[rows];
		for( int i = 0; i < rows; i++ )
			rowSpecs[i] = new TableSpec();
		layout.setPropertyString( "$columnSpecs", TableSpec.encodeSpecs( columnSpecs ) );
		layout.setPropertyString( "$rowSpecs", TableSpec.encodeSpecs( rowSpecs ) );
		layout.setPropertyInt( "hGap", hgap, 0 );
		layout.setPropertyInt( "vGap", vgap, 0 );
	}

	/**
	 * Returns false to keep the wizard open. That happens when an "other" superclass cannot be
	 * loaded, when the layout's library check is declined, when creating the file fails, or when
	 * the run is interrupted. On success, preferences are saved before the model is built and the
	 * file written, so they persist even if creation later fails.
	 */
	boolean finish( IWorkbench workbench ) {
		IProject project = getProject2();
		FormProject element = (project != null)
		    ? AppContext.getInstance().getContext( project )
			: null;

		// Only an "other" superclass is loaded here. For the three shortcuts, buildFormModel takes
		// the window kind from the radios.
		if( otherRadio.getSelection() ) {
			// load superclass
			String superClassName = getSuperClassName();
			Class<?> superClass;
			try {
				superClass = BeanSelectionPanel.loadClass(
				    superClassName,
					ProjectClassLoaders.getClassLoader( AppContext.getInstance().getContext( project ) ),
					ToolkitRegistry.getSwingToolkit() );
			} catch( StatusException ex ) {
				// A status with an underlying exception gets the detailed ErrorDialog; otherwise
				// only the message is shown.
				if( ex.getStatus().getException() != null )
					ErrorDialog.openError( getShell(), getWizard().getWindowTitle(), null,
						SafeRunner2.toStatus( ex.getStatus() ) );
				else
					MessageDialog.openError( getShell(), getWizard().getWindowTitle(),
						ex.getMessage() );
				return false;
			}

			// remember whether superclass is window or internal frame
			isWindowClass = Window.class.isAssignableFrom( superClass );
			isInternalFrameClass = JInternalFrame.class.isAssignableFrom( superClass );
		}

		// check library needed for layout manager
		if( isFormCompatible && !isNotComponent && customLayoutClass == null ) {
			// using built-in layout manager -> get class name of layout manager
			String layoutManager = getSelectedLayoutClassName();

			// check presence of required library for layout manager
			if( layoutManager != null &&
			    !RequiredLibraryChecker.checkRequiredLibrary( layoutManager, element, null, getShell() ) )
				return false; // cancel wizard
		}

		// save preferences
		savePreferences();

		FormModel formModel = buildFormModel( element );
		// The model receives the project class loader, so classes from the project resolve while
		// the model is saved.
		formModel.set_ClassLoader(
		    ProjectClassLoaders.getClassLoader( element ) );

		// Only a CoreException is wrapped as the target of an InvocationTargetException; the catch
		// below unwraps it to show its status. monitor.done runs in any case.
		IRunnableWithProgress op =
		    monitor -> {
				try {
					createFormFile( formModel, element, workbench, monitor );
				} catch( CoreException ex ) {
					throw new InvocationTargetException( ex );
				} finally {
					monitor.done();
				}
			};

		try {
			// The operation is neither forked nor cancelable, so it runs on the UI thread while
			// the wizard container shows progress.
			getWizardContainer().run( false, false, op );
		} catch( InvocationTargetException ex ) {
			Throwable realEx = ex.getTargetException();
			ErrorDialog.openError( getShell(), getWizard().getWindowTitle(), null,
				((CoreException)realEx).getStatus() );
			return false;
		} catch( InterruptedException ex ) {
			return false;
		}

		return true;
	}

	/**
	 * The worker method. It creates the form file.
	 *
	 * @param monitor the progress monitor
	 * @throws CoreException if any error occurred
	 */
	private void createFormFile( final FormModel formModel, final FormProject element, final IWorkbench workbench,
		IProgressMonitor monitor ) throws CoreException
	{
		// prepareFolder runs first; a CoreException from it aborts before anything is written. The
		// form is then serialized in memory and created in the container, and opening the editor
		// is queued on the UI thread.
		monitor.beginTask( "Creating JFormDesigner Form", 10 );

		prepareFolder();
		monitor.worked( 1 );

		// build form file name
		final String fileName = getFormBaseName() + ".jfd";

		// build form file content
		ByteArrayOutputStream out = new ByteArrayOutputStream( 20*1024 );
		try {
			// The form is encoded fully into memory before the file exists; an encoding failure
			// becomes a CoreException, and no file is created.
			FormSaver.save( formModel, out );
		} catch( MultiException ex ) {
			throw new CoreException( SafeRunner2.toMultiStatus( "Failed to encode form.", ex ) );
		}
		monitor.worked( 1 );

		// create form file
		IFile jfdFile = getContainer2().getFile( new Path( fileName ) );
		jfdFile.create(
			new ByteArrayInputStream( out.toByteArray() ),
			true,
			monitor );

		monitor.worked( 1 );

		// open JFormDesigner editor in UI thread
		monitor.setTaskName( "Opening file for editing..." );
		// asyncExec queues the editor opening until after the current UI work, so it runs once the
		// wizard operation has returned.
		getShell().getDisplay().asyncExec( () -> {
			IWorkbenchWindow dw = workbench.getActiveWorkbenchWindow();
			BasicNewResourceWizard.selectAndReveal( jfdFile, dw );
			IWorkbenchPage page = dw.getActivePage();
			IEditorPart editor = null;
			try {
				editor = IDE.openEditor( page, jfdFile, true );
			} catch( PartInitException ex ) {
				MessageDialog.openError( dw.getShell(), "New JFormDesigner Form", ex.getMessage() );
			}

			// Saving is enabled on the new editor only when it is a form editor and code
			// generation is on for the project.
			if( editor instanceof FormEditorPart &&
			    CodeGenOptions.isGenerateCode( element ) )
				((FormEditorPart)editor).setSaveEnabled( true, false );
		} );
	}

	/**
	 * Writes the choices back under the keys read when the controls were built. "none" is stored
	 * as a null button bar, and an empty bundle name as null. Both are then read back as their
	 * defaults. The layout key is written only while the combo has a selection; otherwise the
	 * earlier value stays.
	 */
	void savePreferences() {
		// save superclass, button bar and layout manager in preferences
		// for use in next form wizard session

		Preferences prefs = SafeRunner2.getDesignerPreferences();

		// get button bar string
		String buttonBar = null;
		if( okCancelRadio.getSelection() )
			buttonBar = "ok cancel";
		else if( okRadio.getSelection() )
			buttonBar = "ok";

		prefs.put( superClassKey, getSuperClassName() );
		PreferencesUtils.putStringOrRemove( prefs, buttonBarKey, buttonBar, null );
		PreferencesUtils.putBooleanOrRemove( prefs, helpButtonKey, helpButton.getSelection(), false );

		String layoutManager = getSelectedLayoutClassName();
		if( layoutManager != null )
			prefs.put( layoutManagerKey, layoutManager );

		// save i18n parameters in preferences
		PreferencesUtils.putBooleanOrRemove( prefs, i18nEnabledKey, i18nEnabledCheck.getSelection(), false );
		PreferencesUtils.putBooleanOrRemove( prefs, i18nAutoExternalizeKey, autoExternalizeCheck.getSelection(), true );
		PreferencesUtils.putStringOrRemove( prefs, i18nBundleNameKey, StringUtils2.nullIfEmpty( bundleNameText.getText() ), null );
		PreferencesUtils.putBooleanOrRemove( prefs, i18nNoPrefixKey, noPrefixCheck.getSelection(), false );
	}

	private Shell getShell() {
		return pageComposite.getShell();
	}

	private IWizard getWizard() {
		return wizardPage.getWizard();
	}

	private IWizardContainer getWizardContainer() {
		return wizardPage.getWizard().getContainer();
	}

	/**
	 * Hooks for the concrete page. getProject2 and getContainer2 may return null (finish,
	 * browseBundleName and typeNameChanged test for it). updateStatus is called after every i18n
	 * revalidation.
	 */
	abstract void addExtraControls( Composite parent );
	abstract IProject getProject2();
	abstract IContainer getContainer2();
	abstract String getFormBaseName();
	abstract String getSuperClassName();
	abstract void setSuperClassName( String supr );
	abstract void updateStatus();
	abstract void prepareFolder() throws CoreException;
}
