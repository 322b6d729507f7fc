/*
 * Edits the project's string-externalizing preferences: five check boxes, the key insertion order,
 * the key format and separator, the properties file template and a list of excluded property keys.
 * loadSettings fetches an ExternalizeSettings object, applySettings copies it into the controls,
 * isModified compares the controls with it, and storeSettings writes the controls back and saves.
 * Exclude entries are LabeledValue objects whose value is the raw key and whose label is the
 * display form. The add, edit and remove actions change listModel directly, and the list's
 * selection listener then updates which controls are enabled.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to edit the settings for externalizing strings.
 */
public class ExternalizeSettingsPanel extends ProjectSpecificPanel implements ActionListener, ChangeListener, ListSelectionListener {

	/**
	 * Each option's value is the insert order kept in the settings; refresh and selectSortOrder
	 * translate between that number and the selected combo item.
	 */
	private static final LabeledValue[] KEY_ORDER_OPTIONS = {
		new LabeledValue("next to similar keys (ascending order)", 0),
		new LabeledValue("at the end of the properties file", 1)
	};

	private static final String ADD_ACTION_KEY = "add";
	private static final String REMOVE_ACTION_KEY = "remove";

	/**
	 * Package-visible for the exclude actions; it is null until applySettings creates a new
	 * SortedListModel, so applyChanges and the actions need applySettings to have run.
	 */
	DefaultListModel listModel;
	private final AddExcludeAction addAction = new AddExcludeAction( this );
	final EditExcludeAction editAction = new EditExcludeAction( this );
	private final RemoveExcludeAction removeAction = new RemoveExcludeAction( this );

	/**
	 * Null until loadSettings runs; isModified, applySettings and storeSettings all read it.
	 */
	private ExternalizeSettings settings;

	/**
	 * initComponents2 runs first because the listeners below are attached to the components it
	 * creates.
	 */
	public ExternalizeSettingsPanel() {
		initComponents2();

		keyOrderCombo.setModel( new DefaultComboBoxModel<>( KEY_ORDER_OPTIONS ) );
		formatField.addChangeListener( this );
		resetButton.addActionListener( this );

		// translate keystrokes to actions while list has focus
		InputMap inputMap = excludeList.getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), ADD_ACTION_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_ACTION_KEY );

		ActionMap actionMap = excludeList.getActionMap();
		// Keys only fire enabled actions, so disabling removeAction in initComponents also blocks
		// the Delete key; the buttons are enabled separately there.
		actionMap.put( ADD_ACTION_KEY, addAction );
		actionMap.put( REMOVE_ACTION_KEY, removeAction );

		excludeList.setCellRenderer( new ExcludeCellRenderer( this ) );

		excludeList.addMouseListener( new ExcludeMouseListener( this ) );
		excludeList.addListSelectionListener( this );
		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
	}

	@Override
	protected void loadSettings( ProjectSettings projectSettings ) {
		settings = ExternalizeSettings.forPreferences( projectSettings );
	}

	@Override
	protected boolean saveSettingsFlag( ProjectSettings projectSettings ) {
		return ExternalizeSettings.isEnabled( projectSettings );
	}

	@Override
	protected void setSettingsFlag( ProjectSettings projectSettings, boolean saveFlag ) {
		ExternalizeSettings.setEnabled( saveFlag, projectSettings );
	}

	@Override
	public boolean isModified() {
		return renameKeysBox.isSelected() != settings.isRenameKeys() ||

			copyMessagesBox.isSelected() != settings.isCopyMessages() ||

			deleteMessagesBox.isSelected() != settings.isDeleteMessages() ||

			deleteInternalizeBox.isSelected() != settings.isDeleteInternalize() ||

			deletePrefixBox.isSelected() != settings.isDeletePrefix() ||

			refresh() != settings.getInsertOrder() ||

			!formatField.getText().equals( settings.getFormat() ) ||

			!separatorField.getText().equals( settings.getSeparator() ) ||

			!templateArea.getText().equals( settings.getTemplate() ) ||

			!Arrays.equals( applyChanges(), settings.getExcludes() );
	}

	@Override
	protected void resetToDefaults() {
		renameKeysBox.setSelected( true );
		copyMessagesBox.setSelected( true );
		deleteMessagesBox.setSelected( true );
		deleteInternalizeBox.setSelected( true );
		deletePrefixBox.setSelected( true );
		selectSortOrder( 0 );

		formatField.setText( "${componentName}${sep}${propertyName}" );
		separatorField.setText( "." );

		templateArea.setText( "#\n# Created by JFormDesigner on ${date}\n#\n\n" );
		templateArea.setCaretPosition( 0 );
	}

	@Override
	protected void applySettings() {
		renameKeysBox.setSelected( settings.isRenameKeys() );

		copyMessagesBox.setSelected( settings.isCopyMessages() );

		deleteMessagesBox.setSelected( settings.isDeleteMessages() );

		deleteInternalizeBox.setSelected( settings.isDeleteInternalize() );

		deletePrefixBox.setSelected( settings.isDeletePrefix() );

		selectSortOrder( settings.getInsertOrder() );

		formatField.setText( settings.getFormat() );
		separatorField.setText( settings.getSeparator() );

		templateArea.setText( settings.getTemplate() );
		templateArea.select( 0, 0 );

		String[] excludes = settings.getExcludes();
		LabeledValue[] values = new LabeledValue[excludes.length];
		for( int i = 0; i < excludes.length; i++ )
			values[i] = parseExcludeItem( excludes[i] );

		// A new model is created on each call instead of clearing the old one; the actions still
		// work because they read owner.listModel anew on every call.
		listModel = new SortedListModel( values );
		excludeList.setModel( listModel );

		initComponents();
	}

	@Override
	protected void storeSettings() {
		settings.setRenameKeys( renameKeysBox.isSelected() );
		settings.setCopyMessages( copyMessagesBox.isSelected() );
		settings.setDeleteMessages( deleteMessagesBox.isSelected() );

		settings.setDeleteInternalize( deleteInternalizeBox.isSelected() );
		settings.setDeletePrefix( deletePrefixBox.isSelected() );
		settings.setInsertOrder( refresh() );
		settings.setFormat( formatField.getText() );
		settings.setSeparator( separatorField.getText() );
		settings.setTemplate( templateArea.getText() );
		settings.setExcludes( applyChanges() );
		settings.write();
	}

	@Override
	protected void setExtraVisible( boolean visible ) {
		SwingHelper.setEnabledAll(visible, new Component[] { renameKeysBox, copyMessagesBox, deleteMessagesBox, deleteInternalizeBox, deletePrefixBox,
		    insertLabel, keyOrderCombo, formatLabel, formatField, resetButton, separatorLabel, separatorField,
		    templateLabel, templateArea, excludeLabel, excludeList, addButton });
		initComponents();
		getBean();
	}

	/**
	 * Called again on each format change from stateChanged.
	 */
	private void getBean() {
		boolean enabled = isSettingsEnabled();
		resetButton.setEnabled(
		    enabled && !formatField.getText().equals( "${componentName}${sep}${propertyName}" ) );
	}

	private int refresh() {
		// With no selection it returns 0, the first option's value.
		LabeledValue value = (LabeledValue) keyOrderCombo.getSelectedItem();
		return value != null ? (Integer) value.value : 0;
	}

	/**
	 * Falls back to order 0 and then to the first option, so an unknown stored order such as 5
	 * still selects "next to similar keys".
	 */
	private void selectSortOrder( int order ) {
		LabeledValue value = LabeledValue.findByValue( KEY_ORDER_OPTIONS, order );
		if( value == null )
			value = LabeledValue.findByValue( KEY_ORDER_OPTIONS, 0 );
		if( value == null )
			value = KEY_ORDER_OPTIONS[0];

		keyOrderCombo.setSelectedItem( value );
	}

	/**
	 * Returns the raw keys, not the display labels, in the model's current order; an empty list
	 * gives an empty array.
	 */
	private String[] applyChanges() {
		LabeledValue[] newValues = new LabeledValue[listModel.size()];
		listModel.copyInto( newValues );

		String[] newExcludes = new String[newValues.length];
		for( int i = 0; i < newValues.length; i++ )
			newExcludes[i] = (String) newValues[i].value;
		return newExcludes;
	}

	/**
	 * Runs after selection changes, model replacement and enable changes, so edit needs exactly
	 * one selected item and remove at least one.
	 */
	private void initComponents() {
		boolean enabled = isSettingsEnabled();

		// is one item selected in exclude list?
		boolean selectedOne = enabled && excludeList.getSelectedIndices().length == 1;
		editAction.setEnabled( selectedOne );
		editButton.setEnabled( selectedOne );

		// is any item selected in exclude list?
		boolean selectedAny = enabled && !excludeList.isSelectionEmpty();
		removeAction.setEnabled( selectedAny );
		removeButton.setEnabled( selectedAny );
	}

	/**
	 * The raw key is kept as the value for storing and the label is built for display: "text"
	 * stays "text", "javax.swing.JButton#text" becomes "text (javax.swing.JButton)", and "#text"
	 * loses its '#' in the label only. The split matches ExcludePropertyDialog.setExcludeKey.
	 */
	LabeledValue parseExcludeItem( String exclude ) {
		// "propertyName" or "className#propertyName"
		int hashIdx = exclude.lastIndexOf( '#' );
		String className = hashIdx > 0 ? exclude.substring( 0, hashIdx ) : null;
		String propertyName = exclude.substring( hashIdx + 1 );

		String excludeStr = propertyName;
		if( className != null )
			excludeStr += " (" + className + ")";

		LabeledValue value = new LabeledValue( excludeStr, exclude );
		return value;
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// format changed
		getBean();
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( e.getSource() == resetButton ) {
			formatField.setText( "${componentName}${sep}${propertyName}" );
			formatField.requestFocusInWindow();
		}
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		initComponents();
	}

	/**
	 * Row 12 holds the three list buttons in one spanned cell, pushed to the right by the gap
	 * before addButton.
	 */
	private void initComponents2() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		renameKeysBox = new CheckBox();
		copyMessagesBox = new CheckBox();
		deleteMessagesBox = new CheckBox();
		deleteInternalizeBox = new CheckBox();
		deletePrefixBox = new CheckBox();
		insertLabel = new MnemonicLabel();
		keyOrderCombo = new ComboBox();
		formatLabel = new MnemonicLabel();
		formatField = new TextField();
		resetButton = new EditButton();
		separatorLabel = new MnemonicLabel();
		separatorField = new TextField();
		templateLabel = new MnemonicLabel();
		JScrollPane templateAreaScrollPane = new JScrollPane();
		templateArea = new TextArea();
		excludeLabel = new MnemonicLabel();
		JScrollPane excludeListScrollPane = new JScrollPane();
		excludeList = new ListBase();
		addButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();

		//======== this ========
		Container contentPane = getCenterPanel();
		// sizegroup 1 gives the template row and the exclude list row the same height as both
		// grow.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center][center][center][center][center][center][center][center]" +
			"unrel" +
			"[center][grow,sizegroup 1,fill]" +
			"para" +
			"[center][grow,sizegroup 1,fill][center]"));

		//---- renameKeysBox ----
		renameKeysBox.setTextWithMnemonic("Re&name resource keys when renaming components");
		contentPane.add(renameKeysBox, "cell 0 0 3 1");

		//---- copyMessagesBox ----
		copyMessagesBox.setTextWithMnemonic("&Copy localized messages when copying components");
		contentPane.add(copyMessagesBox, "cell 0 1 3 1");

		//---- deleteMessagesBox ----
		deleteMessagesBox.setTextWithMnemonic("&Delete localized messages when deleting components");
		contentPane.add(deleteMessagesBox, "cell 0 2 3 1");

		//---- deleteInternalizeBox ----
		deleteInternalizeBox.setTextWithMnemonic("Delete localized &messages when internalizing strings");
		contentPane.add(deleteInternalizeBox, "cell 0 3 3 1");

		//---- deletePrefixBox ----
		deletePrefixBox.setTextWithMnemonic("Delete messages only if &key prefix is equal to form's key prefix");
		contentPane.add(deletePrefixBox, "cell 0 4 3 1");

		//---- insertLabel ----
		insertLabel.setTextWithMnemonic("&Insert new messages:");
		insertLabel.setLabelFor(keyOrderCombo);
		contentPane.add(insertLabel, "cell 0 5");
		contentPane.add(keyOrderCombo, "cell 1 5 2 1");

		//---- formatLabel ----
		formatLabel.setLabelFor(formatField);
		formatLabel.setTextWithMnemonic("&Format used for generated keys:");
		contentPane.add(formatLabel, "cell 0 6");

		//---- formatField ----
		formatField.setColumns(15);
		formatField.setSelectAllOnFocus(true);
		contentPane.add(formatField, "cell 1 6");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("Reset");
		contentPane.add(resetButton, "cell 2 6");

		//---- separatorLabel ----
		separatorLabel.setTextWithMnemonic("&Separator used for generated keys:");
		separatorLabel.setLabelFor(separatorField);
		contentPane.add(separatorLabel, "cell 0 7");

		//---- separatorField ----
		separatorField.setColumns(3);
		separatorField.setSelectAllOnFocus(true);
		contentPane.add(separatorField, "cell 1 7,alignx left,growx 0");

		//---- templateLabel ----
		templateLabel.setTextWithMnemonic("&Template for properties files:");
		templateLabel.setLabelFor(templateArea);
		contentPane.add(templateLabel, "cell 0 8 3 1");

		//======== templateAreaScrollPane ========
		{

			//---- templateArea ----
			templateArea.setTabSize(4);
			templateArea.setRows(3);
			templateArea.setColumns(30);
			templateAreaScrollPane.setViewportView(templateArea);
		}
		contentPane.add(templateAreaScrollPane, "cell 0 9 3 1,growx");

		//---- excludeLabel ----
		excludeLabel.setTextWithMnemonic("E&xclude properties from externalization:");
		excludeLabel.setLabelFor(excludeList);
		contentPane.add(excludeLabel, "cell 0 10 3 1");

		//======== excludeListScrollPane ========
		{

			//---- excludeList ----
			excludeList.setVisibleRowCount(3);
			excludeListScrollPane.setViewportView(excludeList);
		}
		contentPane.add(excludeListScrollPane, "cell 0 11 3 1,growx");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add...");
		contentPane.add(addButton, "cell 0 12 3 1,wmin button,gapx :push");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		contentPane.add(editButton, "cell 0 12 3 1,wmin button");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		contentPane.add(removeButton, "cell 0 12 3 1,wmin button");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private CheckBox renameKeysBox;
	private CheckBox copyMessagesBox;
	private CheckBox deleteMessagesBox;
	private CheckBox deleteInternalizeBox;
	private CheckBox deletePrefixBox;
	private MnemonicLabel insertLabel;
	private ComboBox keyOrderCombo;
	private MnemonicLabel formatLabel;
	private TextField formatField;
	private EditButton resetButton;
	private MnemonicLabel separatorLabel;
	private TextField separatorField;
	private MnemonicLabel templateLabel;
	private TextArea templateArea;
	private MnemonicLabel excludeLabel;
	/**
	 * Package-visible so the exclude actions can read and set its selection.
	 */
	ListBase excludeList;
	private EditButton addButton;
	private EditButton editButton;
	private EditButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
