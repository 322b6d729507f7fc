package com.garvodor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for editing String properties, optionally stored in a resource bundle.
 */
class StringEditorPanel
	extends JPanel
	implements LocalizedEditor
{
	final StringPropertyEditor owner;
	/**
	 * Plain Enter without modifiers; setNewLineKeyEnabled() blocks or restores it.
	 */
	private final KeyStroke newLineKeyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 );

	/** Text area for editing the string. */
	private HintTextArea textArea;

	/**
	 * Check box to allow editing of a multi-line text.
	 */
	private MnemonicCheckBox allowNewLineCheckBox;

	/**
	 * Panel with the localization controls.
	 */
	private JPanel localizationPanel;

	/** Check box whether to store string in a resource bundle. */
	private MnemonicCheckBox storeInBundleCheckBox;

	/** Label for the bundle name controls. */
	private StyledLabel bundleNameLabel;

	/** Text field to hold the name of the used resource bundle. */
	private HintTextField bundleNameField;

	/** Button to browse for the resource bundle. */
	private BundleChooser bundleBrowseButton;

	/** Label for the key control. */
	private StyledLabel keyLabel;

	/** Text field to hold the key name. */
	private HintTextField keyField;

	StringEditorPanel( StringPropertyEditor owner ) {
		this.owner = owner;

		initComponents();

		// When the size of the editor is remembered in the preferences,
		// use this size as the preferred size of the panel.
		Dimension stringEditorSize = UIScaler.scale(PreferencesUtils.getDimension(
			AppContext.getPreferences(), "stringeditor.size", (Dimension) null));
		if( stringEditorSize != null ) {
			// if the remembered size is too small, then adjust it
			stringEditorSize.height = Math.max( stringEditorSize.height, getPreferredSize().height );
			setPreferredSize( stringEditorSize );
		}

		// set initial value for text area
		String initialText = owner.getAsText();
		textArea.setText( initialText );

		// set initial localization controls
		Object value = owner.getValue();
		// Only an I18nTitle value starts with bundle storage checked; otherwise the key controls
		// start disabled.
		if( value instanceof I18nTitle ) {
			storeInBundleCheckBox.setSelected( true );

			I18nTitle i18nValue = (I18nTitle) value;
			bundleNameField.setText( i18nValue.getBundleName() );
			keyField.setText( i18nValue.getKey() );
		} else {
			keyLabel.setEnabled( false );
			keyField.setEditable( false  );
		}
		// The bundle name controls always start disabled, even for bundle values; onStoreToggled()
		// enables them only while no bundle name is in use.
		bundleNameLabel.setEnabled( false );
		bundleNameField.setEditable( false );
		bundleBrowseButton.setEnabled( false );

		// initialize bundle chooser
		bundleBrowseButton.setContext( owner.getDesignContext().getFormEditor().getProject(), owner.getDesignContext().getFormEditor().getFormFile() );

		// listener to commit edited value to property editor when a control loses/gains focus
		CommitFocusListener focusListener = new CommitFocusListener( this, owner );
		textArea.addFocusListener( focusListener );
		bundleNameField.addFocusListener( focusListener );
		keyField.addFocusListener( focusListener );

		// When the key is editable the check box is hidden and the Enter binding is never altered.
		if( owner.isKeyEditable() )
			allowNewLineCheckBox.setVisible( false );
		else {
			// Text that already has new-lines forces the option on and locks it, so it cannot be
			// switched off.
			if( owner.containsNewline( initialText ) ) {
				// if text contains new-lines then new-line editing must be enabled
				allowNewLineCheckBox.setSelected( true );
				allowNewLineCheckBox.setEnabled( false );
			} else
				setNewLineKeyEnabled( false );

			allowNewLineCheckBox.addActionListener( e -> setNewLineKeyEnabled( allowNewLineCheckBox.isSelected() ) );
		}

		storeInBundleCheckBox.addActionListener( e -> onStoreToggled() );

		// hide the localization controls if they are not applicable
		if( owner.getDesignContext().isLocalizationUnsupported() ||
			!owner.isLocalizableProperty() )
			localizationPanel.setVisible( false );
	}

	private void onStoreToggled() {
		PropertyEditContext context = owner.getDesignContext();

		I18nManager bundleStore = context.getSelectionModel().getI18nManager();
		String usedBundleName = bundleStore.getBundleName();

		boolean storeInBundle = storeInBundleCheckBox.isSelected();
		// The bundle controls are offered only when storing is on and the bundle store has no
		// bundle name yet.
		boolean showBundleControls = storeInBundle && (usedBundleName == null);
		bundleNameLabel.setEnabled( showBundleControls );
		bundleNameField.setHighlighted( showBundleControls );
		bundleBrowseButton.setEnabled( showBundleControls );
		keyLabel.setEnabled( storeInBundle );
		keyField.setEditable( storeInBundle );

		if( storeInBundle ) {
			if( usedBundleName != null )
				bundleNameField.setText( usedBundleName );
			else if( bundleNameField.getText().length() == 0 )
				bundleBrowseButton.doClick();

			// A key is generated only when the field is empty, so a user-entered key is kept.
			if( keyField.getText().length() == 0 )
				keyField.setText( bundleStore.createKey( context.getComponentName(), context.getName() ) );
		}

		// Commits at once, so the toggle takes effect without a focus change.
		commitValue();
	}

	private void setNewLineKeyEnabled( boolean enable ) {
		if( enable )
			textArea.getInputMap().remove( newLineKeyStroke );
		else
			textArea.getInputMap().put( newLineKeyStroke, "dummy" );
	}

	void commitValue() {
		String text = textArea.getText();
		Object value;
		// Empty text always yields NO_VALUE, even when bundle storage is checked.
		if( text == null || text.length() == 0 )
			value = HelpProvider.NO_VALUE;
		else if( storeInBundleCheckBox.isSelected() ) {
			String bundleName = bundleNameField.getText();
			// Only the key is trimmed; the bundle name is used as entered.
			String key = keyField.getText().trim();
			value = new I18nTitle( null, key, text, "TODO", bundleName );
		} else
			value = text;
		owner.setValue( value );

		// remember size of string editor
		PreferencesUtils.putDimension(
			AppContext.getPreferences(), "stringeditor.size", UIScaler.unscale(getSize()) );
	}

	@Override
	public String getHelpTopic() {
		return "ui.property_editors.string";
	}

	private void initComponents() {
		JScrollPane scrollPane = new JScrollPane();
		textArea = new HintTextArea();
		allowNewLineCheckBox = new MnemonicCheckBox();
		localizationPanel = new JPanel();
		TitleLabel titleLabel = new TitleLabel();
		storeInBundleCheckBox = new MnemonicCheckBox();
		bundleNameLabel = new StyledLabel();
		bundleNameField = new HintTextField();
		bundleBrowseButton = new BundleChooser();
		keyLabel = new StyledLabel();
		keyField = new HintTextField();

		//======== this ========
		setLayout( new MigLayout(
			"insets fw,hidemode 3",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill]" +
			"[]0" +
			"[]" ) );

		//======== scrollPane ========
		{
			// Horizontal scrolling is off because the text area wraps lines at word boundaries.
			scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

			//---- textArea ----
			textArea.setLineWrap( true );
			textArea.setWrapStyleWord( true );
			textArea.setColumns( 60 );
			textArea.setRows( 5 );
			scrollPane.setViewportView( textArea );
		}
		add( scrollPane, "cell 0 0" );

		//---- allowNewLineCheckBox ----
		allowNewLineCheckBox.setTextWithMnemonic( "&allow new-line" );
		add( allowNewLineCheckBox, "cell 0 1,alignx left,growx 0" );

		//======== localizationPanel ========
		{
			localizationPanel.setLayout( new MigLayout(
				"insets para fw fw fw",
				// columns
				"[indent!,fill]" +
				"0" +
				"[][grow,fill]" +
				"[fill]",
				// rows
				"[]" +
				"[]" +
				"[center]" +
				"[center]" ) );

			//---- titleLabel ----
			titleLabel.setText( "Localization" );
			localizationPanel.add( titleLabel, "cell 0 0 4 1" );

			//---- storeInBundleCheckBox ----
			storeInBundleCheckBox.setTextWithMnemonic( "&Store string in resource bundle (properties file)" );
			localizationPanel.add( storeInBundleCheckBox, "cell 1 1 2 1" );

			//---- bundleNameLabel ----
			bundleNameLabel.setTextWithMnemonic( "Bundle name:" );
			bundleNameLabel.setLabelFor( bundleNameField );
			localizationPanel.add( bundleNameLabel, "cell 1 2" );

			//---- bundleNameField ----
			bundleNameField.setEditable( false );
			bundleNameField.setRoundedBorder( true );
			localizationPanel.add( bundleNameField, "cell 2 2" );

			//---- bundleBrowseButton ----
			bundleBrowseButton.setTextField( bundleNameField );
			localizationPanel.add( bundleBrowseButton, "cell 3 2" );

			//---- keyLabel ----
			keyLabel.setTextWithMnemonic( "&Key:" );
			keyLabel.setLabelFor( keyField );
			localizationPanel.add( keyLabel, "cell 1 3" );

			//---- keyField ----
			keyField.setHighlighted( true );
			localizationPanel.add( keyField, "cell 2 3 2 1" );
		}
		add( localizationPanel, "cell 0 2" );

	}
}
