/*
 * Builds the project localization preference panel and moves values between its widgets and an
 * I18nSettings object. applyModel loads the settings for a scope, updateState copies them into the
 * widgets, hasUnlinkedChanges compares the widgets with them, saveUnlinkedSettings writes them
 * back and flushes, and loadUnlinkedSettings fills in built-in defaults. The exclusion list holds
 * LabeledValue items whose value is the raw key ("Class#property" or "property") and whose label
 * comes from parseKeyEntry. AddKeyAction and EditKeyAction edit keyListModel and excludeList
 * directly, and the Insert and Delete keys reach the same add and remove action objects as the
 * buttons.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Preference panel for localization.
 */
public class LocalizationPreferences
	extends ProjectSettingsPanel
{
	/**
	 * The order of the insert-position choices. Each value is the policy number passed to
	 * I18nSettings.setInsertAtPolicy. selectInsertPosition falls back to value 0, or to the first
	 * entry.
	 */
	private static final LabeledValue[] insertOptions = {
		new LabeledValue( "next to similar keys (ascending order)", 0 ),
		new LabeledValue( "at the end of the properties file", 1 )
	};

	/**
	 * Choices for the encoding combo, which is given a model only when the properties encoding is
	 * not fixed.
	 */
	private static final String[] encodingNames = {
		StandardCharsets.UTF_8.name(),
		StandardCharsets.ISO_8859_1.name(),
	};

	/**
	 * Shared names that link the list's InputMap entries to its ActionMap entries in the
	 * constructor.
	 */
	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";

	/**
	 * Each action is registered both as a button listener and in the list's ActionMap. The enabled
	 * state that updateKeyButtons sets on the edit and remove actions therefore covers keyboard
	 * and button alike.
	 */
	private final AddKeyAction addAction = new AddKeyAction( this );
	final EditKeyAction editAction = new EditKeyAction( this );
	private final RemoveExcludeAction removeAction = new RemoveExcludeAction( this );

	/**
	 * Null until applyModel runs. hasUnlinkedChanges, updateState and saveUnlinkedSettings all
	 * dereference it, so applyModel must come first.
	 */
	private I18nSettings settings;
	/**
	 * Null until the first updateState, which replaces it with a new SortedListModel on every
	 * call. The key actions and getExcludedKeys work on whichever instance is current.
	 */
	DefaultListModel<LabeledValue> keyListModel;

	public LocalizationPreferences() {
		initComponents2();

		// hide encoding option if the properties encoding is fixed
		if( AppContext.getInstance().isPropertiesEncodingFixed() ) {
			// Hidden components take no space because the layout uses hidemode 3. The combo then
			// never gets a model, so every later encoding read or write repeats the
			// isPropertiesEncodingFixed check.
			encodingLabel.setVisible( false );
			encodingCombo.setVisible( false );
		} else
			encodingCombo.setModel( new DefaultComboBoxModel<>( encodingNames ) );

		insertCombo.setModel( new DefaultComboBoxModel<>( insertOptions ) );

		// Each edit of the format re-evaluates whether Reset can be used.
		formatField.addChangeListener( e -> updateResetButton() );

		resetButton.addActionListener( e -> {
			// The same default literal also appears in loadUnlinkedSettings and updateResetButton,
			// so all three must change together.
			formatField.setText( "${componentName}${sep}${propertyName}" );
			formatField.requestFocusInWindow();
		} );

		// install key binding to add/remove keys
		InputMap inputMap = excludeList.getInputMap();
		// Uses the list's default input map, so Insert adds and Delete removes while the list has
		// focus.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );
		ActionMap actionMap = excludeList.getActionMap();
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );

		// render keys
		excludeList.setCellRenderer( new KeyListCellRenderer( this ) );
		excludeList.addMouseListener( new KeyListMouseListener( this ));
		// Selection changes re-evaluate whether edit and remove are enabled.
		excludeList.addListSelectionListener( e -> updateKeyButtons() );

		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
	}

	@Override
	protected void applyModel( ProjectContext scope ) {
		this.settings = I18nSettings.load( scope );
	}

	@Override
	protected boolean isModelEnabled( ProjectContext scope ) {
		return I18nSettings.isEnabled( scope );
	}

	@Override
	protected void setModelEnabled( ProjectContext scope, boolean enabled ) {
		I18nSettings.setEnabled( enabled, scope );
	}

	@Override
	public boolean hasUnlinkedChanges() {
		// Operator precedence makes the encoding term a single disjunct: it counts only when the
		// encoding is not fixed and the combo value differs. The exclusion keys are compared as
		// ordered arrays, so the same keys in a different order count as a change; getExcludedKeys
		// returns them in the list model's order.
		return renameKeysCheckBox.isSelected() != settings.isRenameKeysOnRename() ||
			copyMessagesCheckBox.isSelected() != settings.isCopyMessagesOnCopy() ||
			deleteMessagesCheckBox.isSelected() != settings.isDeleteMessagesOnDelete() ||
			deleteOnInternalizeCheckBox.isSelected() != settings.isDeleteMessagesOnInternalize() ||
			deleteWithPrefixCheckBox.isSelected() != settings.isDeleteOnlyIfKeyPrefixIsEqual() ||
			getInsertPosition() != settings.getInsertAtPolicy() ||
			!formatField.getText().equals( settings.getKeyFormat() ) ||
			!separatorField.getText().equals( settings.getKeySeparator() ) ||
			!AppContext.getInstance().isPropertiesEncodingFixed() && !encodingCombo.getValue().equals( settings.getPropertiesEncoding() ) ||
			!templateArea.getText().equals( settings.getPropertiesTemplate() ) ||
			!Arrays.equals( getExcludedKeys(), settings.getExternalizeExcludes() );
	}

	@Override
	protected void loadUnlinkedSettings() {
		// Defaults for a project without its own settings: all five checkboxes on, insert position
		// 0 (next to similar keys), the default key format, "." as separator, and a short template
		// header.
		renameKeysCheckBox.setSelected( true );
		copyMessagesCheckBox.setSelected( true );
		deleteMessagesCheckBox.setSelected( true );
		deleteOnInternalizeCheckBox.setSelected( true );
		deleteWithPrefixCheckBox.setSelected( true );

		selectInsertPosition( 0 );

		formatField.setText( "${componentName}${sep}${propertyName}" );
		separatorField.setText( "." );

		if( !AppContext.getInstance().isPropertiesEncodingFixed() )
			encodingCombo.setValue( I18nSettings.DEFAULT_PROPERTIES_ENCODING );

		templateArea.setText( "#\n" +
			"# Created by JFormDesigner on ${date}\n" +
			"#\n" +
			"\n" );
		// Puts the caret at the start so the area shows the template's first line.
		templateArea.setCaretPosition( 0 );
	}

	@Override
	protected void updateState() {
		renameKeysCheckBox.setSelected( settings.isRenameKeysOnRename() );
		copyMessagesCheckBox.setSelected( settings.isCopyMessagesOnCopy() );
		deleteMessagesCheckBox.setSelected( settings.isDeleteMessagesOnDelete() );
		deleteOnInternalizeCheckBox.setSelected( settings.isDeleteMessagesOnInternalize() );
		deleteWithPrefixCheckBox.setSelected( settings.isDeleteOnlyIfKeyPrefixIsEqual() );

		selectInsertPosition( settings.getInsertAtPolicy() );

		formatField.setText( settings.getKeyFormat() );
		separatorField.setText( settings.getKeySeparator() );

		if( !AppContext.getInstance().isPropertiesEncodingFixed() )
			encodingCombo.setValue( settings.getPropertiesEncoding() );

		templateArea.setText( settings.getPropertiesTemplate() );
		// Collapses any selection and places the caret at the start.
		templateArea.select( 0, 0 );

		// init list of excluded keys
		String[] keys = settings.getExternalizeExcludes();
		// Each stored key becomes an item through parseKeyEntry; an empty array gives an empty
		// model.
		LabeledValue[] items = new LabeledValue[keys.length];
		for( int i = 0; i < keys.length; i++ )
			items[i] = parseKeyEntry( keys[i] );
		// A fresh model replaces the old one, so list edits that were not saved are discarded.
		// JList.setModel also clears the selection, and updateKeyButtons then recomputes the
		// button states for it.
		keyListModel = new SortedListModel<>( items );
		excludeList.setModel( keyListModel );

		updateKeyButtons();
	}

	@Override
	protected void saveUnlinkedSettings() {
		// Writes every widget back, then calls flushSettings. The encoding is skipped when fixed,
		// so its stored value stays as it was.
		settings.setRenameKeysOnRename( renameKeysCheckBox.isSelected() );
		settings.setCopyMessagesOnCopy( copyMessagesCheckBox.isSelected() );
		settings.setDeleteMessagesOnDelete( deleteMessagesCheckBox.isSelected() );
		settings.setDeleteMessagesOnInternalize( deleteOnInternalizeCheckBox.isSelected() );
		settings.setDeleteOnlyIfKeyPrefixIsEqual( deleteWithPrefixCheckBox.isSelected() );
		settings.setInsertAtPolicy( getInsertPosition() );
		settings.setKeyFormat( formatField.getText() );
		settings.setKeySeparator( separatorField.getText() );
		if( !AppContext.getInstance().isPropertiesEncodingFixed() )
			settings.setPropertiesEncoding( (String) encodingCombo.getValue() );
		settings.setPropertiesTemplate( templateArea.getText() );
		// Stores the raw keys, not the display labels.
		settings.setExternalizeExcludes( getExcludedKeys() );
		settings.flushSettings();
	}

	@Override
	protected void setOverridesEnabled( boolean overrides ) {
		// The edit and remove buttons are not in this array; updateKeyButtons sets them right
		// after from isLinked and the selection.
		LookAndFeelUtils.setEnabled( overrides, new Component[] {
			renameKeysCheckBox,
			copyMessagesCheckBox,
			deleteMessagesCheckBox,
			deleteOnInternalizeCheckBox,
			deleteWithPrefixCheckBox,
			insertLabel,
			insertCombo,
			formatLabel,
			formatField,
			resetButton,
			separatorLabel,
			separatorField,
			encodingLabel,
			encodingCombo,
			templateLabel,
			templateArea,
			excludeLabel,
			excludeList,
			addButton } );

		updateKeyButtons();
		updateResetButton(); // reset button disabled if format is default
	}

	private void updateResetButton() {
		boolean linked = isLinked();
		// Example: when linked and the format is "${componentName}_x", the button is enabled. With
		// the default text, or when not linked, it is disabled.
		resetButton.setEnabled( linked && !formatField.getText().equals( "${componentName}${sep}${propertyName}" ) );
	}

	private int getInsertPosition() {
		LabeledValue item = insertCombo.getSelectedItem();
		// No selection counts as policy 0; otherwise the value is the Integer stored in
		// insertOptions.
		return (item != null) ? (Integer) item.value : 0;
	}

	private void selectInsertPosition( int policy ) {
		// Example: a stored policy of 1 selects "at the end of the properties file". An unknown
		// policy such as 5 falls back to the value-0 item, and to the first entry if even that is
		// absent.
		LabeledValue item = LabeledValue.findByValue( insertOptions, policy );
		if( item == null )
			item = LabeledValue.findByValue( insertOptions, 0 );
		if( item == null )
			item = insertOptions[0];
		insertCombo.setSelectedItem( item );
	}

	private String[] getExcludedKeys() {
		// Copies the model into an array in model order and returns each item's value, the raw
		// key. An empty list gives an empty array.
		LabeledValue[] items = new LabeledValue[keyListModel.size()];
		keyListModel.copyInto( items );

		String[] keys = new String[items.length];
		for( int i = 0; i < items.length; i++ )
			keys[i] = (String) items[i].value;

		return keys;
	}

	private void updateKeyButtons() {
		boolean linked = isLinked();

		// Edit needs exactly one selected row because EditKeyAction reads a single selected value;
		// remove accepts any non-empty selection. Both also require isLinked().
		boolean oneKeySelected = linked && excludeList.getSelectedIndices().length == 1;
		editAction.setEnabled( oneKeySelected );
		editButton.setEnabled( oneKeySelected );

		boolean keySelected = linked && !excludeList.isSelectionEmpty();
		removeAction.setEnabled( keySelected );
		removeButton.setEnabled( keySelected );
	}

	/** for AddKeyAction and EditKeyAction */
	LabeledValue parseKeyEntry( String key ) {
		// Splits at the last '#', so "Foo#text" becomes the label "text (Foo)" with the value
		// "Foo#text". A key without '#' gives index -1 and the whole key as the label. A leading
		// '#' (index 0) also yields no class, so "#text" is labelled "text" but keeps "#text" as
		// its value.
		int classNameIdx = key.lastIndexOf( '#' );
		String className = (classNameIdx > 0) ? key.substring( 0, classNameIdx ) : null;
		String propertyName = key.substring( classNameIdx + 1 );
		if( className != null )
			propertyName = propertyName + " (" + className + ")";
		// The value keeps the key exactly as given, and that is what getExcludedKeys later saves.
		return new LabeledValue( propertyName, key );
	}

	private void initComponents2() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents

		renameKeysCheckBox = new CheckBox();
		copyMessagesCheckBox = new CheckBox();
		deleteMessagesCheckBox = new CheckBox();
		deleteOnInternalizeCheckBox = new CheckBox();
		deleteWithPrefixCheckBox = new CheckBox();
		insertLabel = new MnemonicLabel();
		insertCombo = new ExtendedComboBox<>();
		formatLabel = new MnemonicLabel();
		formatField = new TextField();
		resetButton = new EditButton();
		separatorLabel = new MnemonicLabel();
		separatorField = new TextField();
		encodingLabel = new MnemonicLabel();
		encodingCombo = new ExtendedComboBox<>();
		templateLabel = new MnemonicLabel();
		JScrollPane templateScrollPane = new JScrollPane();
		templateArea = new TextArea();
		excludeLabel = new MnemonicLabel();
		JScrollPane excludeScrollPane = new JScrollPane();
		excludeList = new ListBase<>();
		addButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();

		//======== this ========
		Container panelContentPane = getContentPane();
		// hidemode 3 lets the hidden encoding components take no space. Rows 10 and 12, the
		// template area and the exclusion list, share sizegroup 1 so they grow to the same height.
		panelContentPane.setLayout(new MigLayout(
			"insets 0,hidemode 3",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]" +
			"0[]unrel" +
			"[center]" +
			"[grow,sizegroup 1,fill]para" +
			"[center]" +
			"[grow,sizegroup 1,fill]" +
			"[center]"));

		//---- renameKeysCheckBox ----
		renameKeysCheckBox.setMnemonicText( "Re&name resource keys when renaming components" );
		panelContentPane.add(renameKeysCheckBox, "cell 0 0 3 1");

		//---- copyMessagesCheckBox ----
		copyMessagesCheckBox.setMnemonicText( "&Copy localized messages when copying components" );
		panelContentPane.add(copyMessagesCheckBox, "cell 0 1 3 1");

		//---- deleteMessagesCheckBox ----
		deleteMessagesCheckBox.setMnemonicText( "&Delete localized messages when deleting components" );
		panelContentPane.add(deleteMessagesCheckBox, "cell 0 2 3 1");

		//---- deleteOnInternalizeCheckBox ----
		deleteOnInternalizeCheckBox.setMnemonicText( "Delete localized &messages when internalizing strings" );
		panelContentPane.add(deleteOnInternalizeCheckBox, "cell 0 3 3 1");

		//---- deleteWithPrefixCheckBox ----
		deleteWithPrefixCheckBox.setMnemonicText( "Delete messages only if &key prefix is equal to form's key prefix" );
		panelContentPane.add(deleteWithPrefixCheckBox, "cell 0 4 3 1");

		//---- insertLabel ----
		insertLabel.setMnemonicText( "&Insert new messages:" );
		insertLabel.setLabelFor( insertCombo );
		panelContentPane.add(insertLabel, "cell 0 5");
		panelContentPane.add(insertCombo, "cell 1 5 2 1");

		//---- formatLabel ----
		formatLabel.setLabelFor( formatField );
		formatLabel.setMnemonicText( "&Format used for generated keys:" );
		panelContentPane.add(formatLabel, "cell 0 6");

		//---- formatField ----
		formatField.setColumns( 15 );
		formatField.setSelectAllOnFocus( true );
		panelContentPane.add(formatField, "cell 1 6");

		//---- resetButton ----
		resetButton.setTextWithMnemonic( "Reset" );
		panelContentPane.add(resetButton, "cell 2 6");

		//---- separatorLabel ----
		separatorLabel.setMnemonicText( "&Separator used for generated keys:" );
		separatorLabel.setLabelFor( separatorField );
		panelContentPane.add(separatorLabel, "cell 0 7");

		//---- separatorField ----
		separatorField.setColumns( 3 );
		separatorField.setSelectAllOnFocus( true );
		panelContentPane.add(separatorField, "cell 1 7,alignx left,growx 0");

		//---- encodingLabel ----
		encodingLabel.setMnemonicText( "Enc&oding for properties files:" );
		encodingLabel.setLabelFor( encodingCombo );
		// The encoding row's leading gap is 0 and its spacing comes from gapy rel on its two
		// components, so hiding them removes that spacing as well.
		panelContentPane.add(encodingLabel, "pad 0,cell 0 8,gapy rel");
		panelContentPane.add(encodingCombo, "cell 1 8 2 1,gapy rel");

		//---- templateLabel ----
		templateLabel.setMnemonicText( "&Template for properties files:" );
		templateLabel.setLabelFor( templateArea );
		panelContentPane.add(templateLabel, "cell 0 9 3 1");

		//======== templateScrollPane ========
		{
			templateArea.setTabSize( 4 );
			templateArea.setRows( 3 );
			templateArea.setColumns( 30 );
			templateScrollPane.setViewportView( templateArea );
		}
		panelContentPane.add(templateScrollPane, "cell 0 10 3 1,growx");

		//---- excludeLabel ----
		excludeLabel.setMnemonicText( "E&xclude properties from externalization:" );
		excludeLabel.setLabelFor( excludeList );
		panelContentPane.add(excludeLabel, "cell 0 11 3 1");

		//======== excludeScrollPane ========
		{
			excludeList.setVisibleRowCount( 3 );
			excludeScrollPane.setViewportView( excludeList );
		}
		panelContentPane.add(excludeScrollPane, "cell 0 12 3 1,growx");

		//---- addButton ----
		addButton.setTextWithMnemonic( "&Add..." );
		// All three buttons share cell 0 13 and flow left to right; gapx :push on the first one
		// pushes the group to the right edge.
		panelContentPane.add(addButton, "cell 0 13 3 1,wmin button,gapx :push");

		//---- editButton ----
		editButton.setTextWithMnemonic( "&Edit..." );
		panelContentPane.add(editButton, "cell 0 13 3 1,wmin button");

		//---- removeButton ----
		removeButton.setTextWithMnemonic( "&Remove" );
		panelContentPane.add(removeButton, "cell 0 13 3 1,wmin button");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CheckBox renameKeysCheckBox;
	private CheckBox copyMessagesCheckBox;
	private CheckBox deleteMessagesCheckBox;
	private CheckBox deleteOnInternalizeCheckBox;
	private CheckBox deleteWithPrefixCheckBox;
	private MnemonicLabel insertLabel;
	private ExtendedComboBox<LabeledValue> insertCombo;
	private MnemonicLabel formatLabel;
	private TextField formatField;
	private EditButton resetButton;
	private MnemonicLabel separatorLabel;
	private TextField separatorField;
	private MnemonicLabel encodingLabel;
	private ExtendedComboBox<String> encodingCombo;
	private MnemonicLabel templateLabel;
	private TextArea templateArea;
	private MnemonicLabel excludeLabel;
	/**
	 * Package-private so AddKeyAction and EditKeyAction can read and select items.
	 */
	ListBase<LabeledValue> excludeList;
	private EditButton addButton;
	private EditButton editButton;
	private EditButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
