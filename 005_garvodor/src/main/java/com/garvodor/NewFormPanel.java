/*
 * Builds and runs the new-form dialog's options panel: the superclass choice (JPanel, JDialog,
 * JFrame or another class), the dialog button bar options, and an embedded LayoutManagerChooser.
 * createPanel must run before the other methods, since it creates every component and the chooser
 * they read. Every radio action and combo change calls updateSuperclassState, which loads the
 * chosen class and records whether it implies a layout, is a non-Component or is flagged as a
 * non-container. These flags set the enabled state of the controls and what createModel and
 * getLayoutManager return. validateInput checks the class and saves the choices to Preferences,
 * and loadPreferences restores them when the panel is created.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;
import com.garvodor.runtime.BeanInfoEx;
import com.garvodor.runtime.IntrospectorEx;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The panel in the new form dialog that allows to specify the
 * superclass of the root component, its layout manager and a button bar.
 */
public class NewFormPanel
	implements NewFormPanelSource, ActionListener, ChangeListener
{
	/**
	 * Key for the list of superclass names entered before, which is shown in the combo.
	 */
	private static final String HISTORY_KEY = "newform.superclass.history";
	private static final String SUPERCLASS_KEY = "newform.superclass";
	private static final String BUTTONBAR_KEY = "newform.buttonbar";
	private static final String HELPBUTTON_KEY = "newform.helpbutton";

	private static final boolean SKIP_CHECK = false;

	private final FormProject projectContext;
	private FileEntry formEditor;
	private final Preferences preferences;

	private LayoutManagerChooser classPanel;
	/**
	 * Set when the chosen superclass implies its own layout class; null otherwise.
	 */
	private Class<?> superclass; // non-null overrides classPanel
	/**
	 * False only when the bean info explicitly flags the superclass as not a container.
	 */
	private boolean componentAvailable = true;
	/**
	 * True when the loaded superclass is not an AWT Component.
	 */
	private boolean nonComponent;
	/**
	 * Set only in validateInput, and only when the other option is selected.
	 */
	private boolean isWindow;
	private boolean isInternalFrame;

	// UI components
	private javax.swing.JPanel panel;
	private RadioButton jPanelRadio;
	private RadioButton dialogRadio;
	private RadioButton frameRadio;
	private RadioButton otherRadio;
	private ExtendedComboBox<Object> superclassCombo;
	private EditButton browseButton;
	private MnemonicLabel buttonBarLabel;
	private RadioButton okCancelRadio;
	private RadioButton okRadio;
	private RadioButton noneRadio;
	private CheckBox helpCheck;
	private javax.swing.JPanel contentPanel;

	public NewFormPanel( FormProject projectContext, FileEntry omContext, Preferences settings ) {
		this.projectContext = projectContext;
		this.formEditor = omContext;
		this.preferences = settings;
	}

	@Override
	public void setFormEditor( FileEntry formEditor ) {
		this.formEditor = formEditor;
	}

	/**
	 * The combo's editor text is read rather than its selected item, so typed text that was never
	 * committed still counts; surrounding spaces are trimmed.
	 */
	private String selectedSuperclassName() {
		if( jPanelRadio.isSelected() )
			return JPanel.class.getName();
		if( dialogRadio.isSelected() )
			return JDialog.class.getName();
		if( frameRadio.isSelected() )
			return JFrame.class.getName();

		if( otherRadio.isSelected() )
			return ((String)superclassCombo.getEditor().getItem()).trim();
		else
			return JPanel.class.getName();
	}

	@Override
	public FormModelBuilder createModel() {
		NewFormModel model = new NewFormModel();
		// Reads the state left by the last updateSuperclassState and validateInput calls.
		model.className = selectedSuperclassName();
		model.isContainer = componentAvailable;
		model.isWindow = dialogRadio.isSelected() || frameRadio.isSelected() ||
			(otherRadio.isSelected() && isWindow);
		model.isVisible = isInternalFrame;
		model.isNonVisual = nonComponent;
		model.layoutManager = getLayoutManager();
		model.hasButtonBar = componentAvailable && !nonComponent && superclass == null &&
			!jPanelRadio.isSelected() && !noneRadio.isSelected();
		model.hasOkCancel = okCancelRadio.isSelected();
		model.hasOkOnly = okRadio.isSelected();
		model.hasHelpButton = helpCheck.isSelected();
		return model;
	}

	@Override
	public FormLayoutManager getLayoutManager() {
		// No layout for non-containers or non-components. An implied layout class comes before the
		// chooser's selection.
		if( !componentAvailable || nonComponent )
			return null;
		if( superclass != null )
			return new FormLayoutManager( superclass );
		return classPanel.getLayoutManager();
	}

	@Override
	public JComponent createPanel() {
		// Components must exist before the chooser is added to contentPanel and before the
		// listeners are attached.
		initComponents();

		classPanel = new LayoutManagerChooser( ToolkitRegistry.getSwingToolkit(),
			projectContext, true, false );
		contentPanel.add( classPanel, BorderLayout.CENTER );

		jPanelRadio.addActionListener( this );
		dialogRadio.addActionListener( this );
		frameRadio.addActionListener( this );
		otherRadio.addActionListener( this );
		superclassCombo.addChangeListener( this );
		browseButton.addActionListener( this );
		okCancelRadio.addActionListener( this );
		okRadio.addActionListener( this );
		noneRadio.addActionListener( this );

		loadPreferences();

		// Brings the enabled states in line with the restored preferences.
		updateEnabledState();

		return panel;
	}

	@Override
	public boolean validateInput() {
		// check whether the specified superclass can be loaded
		if( otherRadio.isSelected() ) {
			Class<?> superclazz = BeanChooserDialog.loadClassOrShowError(
					selectedSuperclassName(),
					ProjectClassLoaders.getClassLoader( projectContext ),
					ToolkitRegistry.getSwingToolkit(),
					panel, BasicDialog.getTitleOf( panel ) );
			if( superclazz == null )
				return false;

			// These are the flags that createModel later reads for another class.
			isWindow = Window.class.isAssignableFrom( superclazz );
			isInternalFrame = JInternalFrame.class.isAssignableFrom( superclazz );
		}

		// validate the specified superclass
		if( !LibraryManager.checkLibraryAvailability( selectedSuperclassName(), projectContext, panel ) )
			return false;

		// check layout manager definition
		if( !classPanel.validateSelection() )
			return false;

		// save preferences
		savePreferences();

		return true;
	}

	//---- interface ActionListener -------------------------------------------

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Every action, including the button-bar radios, recomputes the superclass state and
		// enabled states. For the browse button this happens before the chooser dialog opens.
		updateSuperclassState();
		updateEnabledState();

		// handle browse button
		if( e.getSource() == browseButton ) {
			String className = SuperclassChooser.choose( panel,
				ToolkitRegistry.getSwingToolkit(), projectContext, formEditor );
			if( className == null )
				return;

			// A cancelled chooser returns null and leaves the combo unchanged.
			superclassCombo.setSelectedItem( className );
		}
	}

	//---- interface ChangeListener -------------------------------------------

	@Override
	public void stateChanged( ChangeEvent e ) {
		updateSuperclassState();
	}

	//---- private methods ----------------------------------------------------

	private void updateSuperclassState() {
		ClassLoader classLoader = ProjectClassLoaders.getClassLoader( projectContext );
		superclass = null;
		componentAvailable = true;
		nonComponent = false;
		try {
			if( SKIP_CHECK )
				throw (IntrospectionException) null;
			Class<?> superclazz = classLoader.loadClass( selectedSuperclassName() );
			// A non-null result means the class brings its own layout, which disables both the
			// layout chooser and the button bar.
			superclass = LayoutFactory.getLayoutClass( ToolkitRegistry.getSwingToolkit(), superclazz );
			nonComponent = !Component.class.isAssignableFrom( superclazz );
			BeanInfoEx info = IntrospectorEx.getBeanInfoEx( superclazz );
			// Only an explicit FALSE clears the flag; a missing flag keeps the class as a
			// container.
			if( Boolean.FALSE.equals( BeanInfoUtils.getContainerFlag( info ) ) )
				componentAvailable = false;
		} catch( ClassNotFoundException | IntrospectionException | NoClassDefFoundError ex ) {
			// ignore
		}

		// layout manager selection is only needed if the superclass implies none
		boolean newManagerEnabled = componentAvailable && !nonComponent && superclass == null;
		// setLayoutEnabled is called only on an actual change.
		if( classPanel.isLayoutEnabled() != newManagerEnabled )
			classPanel.setLayoutEnabled( newManagerEnabled );

		updateEnabledState();
	}

	private void updateEnabledState() {
		// The combo and browse button are only usable while the other option is selected.
		superclassCombo.setEnabled( otherRadio.isSelected() );
		browseButton.setEnabled( otherRadio.isSelected() );

		// Uses the same conditions as hasButtonBar in createModel, except the none choice.
		boolean buttonBarEnabled = !jPanelRadio.isSelected() && componentAvailable &&
				!nonComponent && (superclass == null);
		buttonBarLabel.setEnabled( buttonBarEnabled );
		okCancelRadio.setEnabled( buttonBarEnabled );
		okRadio.setEnabled( buttonBarEnabled );
		noneRadio.setEnabled( buttonBarEnabled );
		// Help is disabled when the none option is selected.
		helpCheck.setEnabled( buttonBarEnabled && !noneRadio.isSelected() );
	}

	/**
	 * A stored name that matches none of the three fixed classes selects other and is put into the
	 * combo. With no stored name, the JPanel default from initComponents is kept.
	 */
	private void loadPreferences() {
		// superclass combo
		String[] history = PreferencesUtils.getStringList( preferences, HISTORY_KEY );
		superclassCombo.setModel( new SortedComboBoxModel( history ) );
		String superclass = preferences.get( SUPERCLASS_KEY, null );
		if( superclass != null ) {
			if( superclass.equals( JPanel.class.getName() ) )
				jPanelRadio.setSelected( true );
			else if( superclass.equals( JDialog.class.getName() ) )
				dialogRadio.setSelected( true );
			else if( superclass.equals( JFrame.class.getName() ) )
				frameRadio.setSelected( true );
			else {
				otherRadio.setSelected( true );
				superclassCombo.setSelectedItem( superclass );
			}
		}

		// button bar
		String buttonBar = preferences.get( BUTTONBAR_KEY, null );
		// Any stored value other than "ok cancel" or "ok", including none stored, selects none.
		// This overrides the OK / Cancel default set in initComponents.
		if( "ok cancel".equals( buttonBar ) )
			okCancelRadio.setSelected( true );
		else if( "ok".equals( buttonBar ) )
			okRadio.setSelected( true );
		else
			noneRadio.setSelected( true );

		// help button
		helpCheck.setSelected( preferences.getBoolean( HELPBUTTON_KEY, false ) );
	}

	/**
	 * The superclass is added to the history only if it is not already there, so repeated names do
	 * not pile up.
	 */
	private void savePreferences() {
		String superclass = selectedSuperclassName();

		// superclass combo
		String[] history = PreferencesUtils.getStringList( preferences, HISTORY_KEY );
		if( !StringUtils.contains( history, superclass ) ) {
			PreferencesUtils.putStringList( preferences, HISTORY_KEY,
				StringUtils.add( history, superclass ) );
		}

		// Null stands for none and removes the key, which loadPreferences reads back as none.
		String buttonBar = null;
		if( okCancelRadio.isSelected() )
			buttonBar = "ok cancel";
		else if( okRadio.isSelected() )
			buttonBar = "ok";

		preferences.put( SUPERCLASS_KEY, superclass );
		PreferencesUtils.putStringOrRemove( preferences, BUTTONBAR_KEY, buttonBar, null );
		PreferencesUtils.putBooleanOrRemove( preferences, HELPBUTTON_KEY, helpCheck.isSelected(), false );
	}

	/**
	 * The components share one MigLayout grid. Column 1 holds the labels, column 2 the choices,
	 * and column 3 the browse button. The section header and the layout chooser's container span
	 * all four columns in rows 3 and 4.
	 */
	private void initComponents()
	{
		panel = new javax.swing.JPanel();
		MnemonicLabel mnemonicLabel1 = new MnemonicLabel();
		jPanelRadio = new RadioButton();
		dialogRadio = new RadioButton();
		frameRadio = new RadioButton();
		otherRadio = new RadioButton();
		superclassCombo = new ExtendedComboBox<>();
		browseButton = new EditButton();
		buttonBarLabel = new MnemonicLabel();
		okCancelRadio = new RadioButton();
		okRadio = new RadioButton();
		noneRadio = new RadioButton();
		helpCheck = new CheckBox();
		SectionHeader mnemonicLabel3 = new SectionHeader();
		contentPanel = new javax.swing.JPanel();

		//======== panel ========
		{
			// Row 4 grows and fills, so the embedded layout chooser takes all the remaining
			// height.
			panel.setLayout(new MigLayout("insets 0", "[indent!,fill]0[100:n][grow][]", "[center][center][center]unrel[][grow,fill]"));

			//---- mnemonicLabel1 ----
			mnemonicLabel1.setTextWithMnemonic("Superclass:");
			panel.add(mnemonicLabel1, "cell 1 0");

			//---- jPanelRadio ----
			jPanelRadio.setTextWithMnemonic("J&Panel");
			jPanelRadio.setSelected(true);
			// All four superclass radios share cell 2 0 spanning two columns, so MigLayout flows
			// them side by side in that one cell.
			panel.add(jPanelRadio, "cell 2 0 2 1");

			//---- dialogRadio ----
			dialogRadio.setTextWithMnemonic("J&Dialog");
			panel.add(dialogRadio, "cell 2 0 2 1");

			//---- frameRadio ----
			frameRadio.setTextWithMnemonic("J&Frame");
			panel.add(frameRadio, "cell 2 0 2 1");

			//---- otherRadio ----
			otherRadio.setTextWithMnemonic("&other");
			panel.add(otherRadio, "cell 2 0 2 1");

			//---- superclassCombo ----
			superclassCombo.setAutoComplete(true);
			superclassCombo.setEditable(true);
			// A one-character prototype keeps the combo's preferred width small, and growx then
			// stretches it across column 2.
			superclassCombo.setPrototypeDisplayValue("0");
			panel.add(superclassCombo, "cell 2 1,growx");

			//---- browseButton ----
			browseButton.setTextWithMnemonic("&Browse...");
			panel.add(browseButton, "cell 3 1");

			//---- buttonBarLabel ----
			buttonBarLabel.setTextWithMnemonic("Button bar:");
			panel.add(buttonBarLabel, "cell 1 2");

			//---- okCancelRadio ----
			okCancelRadio.setTextWithMnemonic("OK / Cancel");
			okCancelRadio.setSelected(true);
			panel.add(okCancelRadio, "cell 2 2 2 1");

			//---- okRadio ----
			okRadio.setTextWithMnemonic("OK");
			panel.add(okRadio, "cell 2 2 2 1");

			//---- noneRadio ----
			noneRadio.setTextWithMnemonic("none");
			panel.add(noneRadio, "cell 2 2 2 1");

			//---- helpCheck ----
			helpCheck.setTextWithMnemonic("Help");
			// The help check box shares the button-bar cell but is kept out of buttonGroup2, so it
			// toggles independently.
			panel.add(helpCheck, "cell 2 2 2 1");

			//---- mnemonicLabel3 ----
			mnemonicLabel3.setTitle("Content Pane Layout");
			panel.add(mnemonicLabel3, "cell 0 3 4 1");

			//======== contentPanel ========
			{
				contentPanel.setLayout(new BorderLayout());
			}
			panel.add(contentPanel, "cell 0 4 4 1");
		}

		//---- buttonGroup1 ----
		ButtonGroup buttonGroup1 = new ButtonGroup();
		// Grouping makes the superclass radios mutually exclusive, which selectedSuperclassName
		// relies on.
		buttonGroup1.add(jPanelRadio);
		buttonGroup1.add(dialogRadio);
		buttonGroup1.add(frameRadio);
		buttonGroup1.add(otherRadio);

		//---- buttonGroup2 ----
		ButtonGroup buttonGroup2 = new ButtonGroup();
		buttonGroup2.add(okCancelRadio);
		buttonGroup2.add(okRadio);
		buttonGroup2.add(noneRadio);
	}
}
