/*
 * Settings panel for editing code templates: a sorted name list, an editor for the selected
 * template, and actions to create, rename, remove and reset entries. Edits are buffered in
 * editedTexts and removedNames and reach the TemplateStore only in saveUnlinkedSettings, while
 * updateState reloads the buffers from the store. updateSelection runs on every selection change
 * and saves the editor text under the previous name before showing the next one.
 * RenameTemplateAction and TemplateListRenderer work directly on the package-visible fields.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Code templates panel.
 */
public class TemplatesPanel
	extends ProjectSettingsPanel
{
	private static final String NEW_KEY = "new";
	private static final String REMOVE_KEY = "remove";

	private TemplatesSettings settings;

	/**
	 * Unsaved template texts keyed by name; a key the store lacks counts as a new template, and
	 * saving writes every entry back to the store.
	 */
	final HashMap<String, String> editedTexts = new HashMap<>();
	/**
	 * Names to delete from the store on save; a rename adds the old name here and takes the new
	 * one out.
	 */
	final HashSet<String> removedNames = new HashSet<>();
	/**
	 * Name whose text is in the editor, or null when nothing is selected; storeEditedText writes
	 * the editor back under this name.
	 */
	private String currentName;

	/**
	 * Assigned in applyModel from the loaded settings; every store read and write in this panel
	 * goes through it.
	 */
	TemplateStore templateStore;

	private final BrowseSuperclassAction newAction = new BrowseSuperclassAction( this );
	private final RenameTemplateAction renameAction = new RenameTemplateAction( this );
	private final RemoveTemplateAction removeAction = new RemoveTemplateAction( this );
	private final ResetTemplateAction resetAction = new ResetTemplateAction( this );


	public TemplatesPanel() {
		initComponents();

		templateList.addListSelectionListener( e -> updateSelection() );
		templateList.setCellRenderer( new TemplateListRenderer( this ) );
		// Every insertion or removal in the editor rechecks whether the reset button applies.
		templateEditor.getDocument().addDocumentListener( new TemplateTextListener( this ) );

		// add keyboard shortcuts
		InputMap im = templateList.getInputMap();
		// Insert and Delete on the list run the same new and remove actions as the buttons.
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), NEW_KEY );
		im.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_KEY );
		ActionMap am = templateList.getActionMap();
		am.put( NEW_KEY, newAction );
		am.put( REMOVE_KEY, removeAction );

		// add actions
		newButton.addActionListener( newAction );
		editButton.addActionListener( renameAction );
		removeButton.addActionListener( removeAction );
		resetButton.addActionListener( resetAction );

		// add listener to insert variable button
		insertVariableButton.addActionListener( e -> {
			// The variable menu needs the current template name, so nothing is shown without a
			// selection.
			if( currentName == null )
				return;

			// show popup menu
			new InsertVariableMenu( this, currentName, templateEditor ).show( insertVariableButton, 0, insertVariableButton.getHeight() );
		} );
	}

	@Override
	protected void applyModel( ProjectContext context ) {
		settings = TemplatesSettings.load( context );
		templateStore = settings.getTemplateStore();
	}

	@Override
	protected boolean isModelEnabled( ProjectContext context ) {
		return TemplatesSettings.isEnabled( context );
	}

	@Override
	protected void setModelEnabled( ProjectContext context, boolean enabled ) {
		TemplatesSettings.setEnabled( enabled, context );
	}

	@Override
	protected boolean hasUnlinkedChanges() {
		// store currently edited template
		storeEditedText();

		// Names already in the store; any edited name missing from it is a new template.
		List<String> oldNames = Arrays.asList( templateStore.listPackages() );

		// check whether a template was added or changed
		for( Map.Entry<String, String> e : editedTexts.entrySet() ) {
			String newName = e.getKey();
			if( !oldNames.contains( newName ) )
				return true;

			// check whether changed
			if( !StringUtils.valuesEqual( e.getValue(), templateStore.getTemplate( newName ) ) )
				return true;
		}

		// check whether a template was removed
		for( String name : removedNames )
			if( oldNames.contains( name ) )
				return true;

		// A removed name the store never had is not a change, e.g. a template added and then
		// renamed in this session leaves its first name in removedNames.
		return false;
	}

	@Override
	protected void loadUnlinkedSettings() {
		// reset all templates
		String[] names = templateStore.listPackages();
		// resetTemplate skips user-made names, so only built-in templates get their default text
		// back.
		for( String name : names )
			resetTemplate( name );
	}

	@Override
	protected void updateState() {
		// Discards all unsaved edits before rebuilding from the store.
		editedTexts.clear();
		removedNames.clear();
		// Clearing currentName first keeps the selection change below from storing the old editor
		// text into the freshly cleared buffer.
		currentName = null;

		String[] names = templateStore.listPackages();

		if( hasModel() ) {
			// load texts of all entries into map
			for( String name : names ) {
				// Without a model the buffer stays empty and updateSelection falls back to reading
				// texts straight from the store.
				editedTexts.put( name, templateStore.getTemplate( name ) );
			}
		}

		// update list
		templateList.setModel( new SortedListModel<>( names ) );
		// Selecting the first name loads its text into the editor through the selection listener;
		// on an empty list nothing is selected.
		templateList.setSelectedIndex( 0 );
	}

	@Override
	protected void saveUnlinkedSettings() {
		// store currently edited template
		storeEditedText();

		// add/change templates
		for( String name : editedTexts.keySet() ) {
			// Every buffered text is written, changed or not; removals run afterwards, so a
			// renamed template's old name, which is both buffered and removed, ends up deleted.
			String text = editedTexts.get( name );
			templateStore.setTemplate( name, text );
		}

		// remove entries
		for( String name : removedNames )
			templateStore.removeEntry( name );

		// clear temporary holders
		editedTexts.clear();
		// With both buffers empty, hasUnlinkedChanges reports no change until the next edit.
		removedNames.clear();

		templateStore.flushPrefs();
	}

	/**
	 * Copies the editor text into the buffer under currentName; it must run before anything reads
	 * the buffer or changes currentName, or the typed text is lost.
	 */
	private void storeEditedText() {
		// do nothing if no template is selected
		if( currentName == null )
			return;

		String text = templateEditor.getText();
		editedTexts.put( currentName, text );
	}

	@Override
	protected void setOverridesEnabled( boolean enabled ) {
		// The edit, remove, reset and insert buttons are left out here because updateSelection
		// sets their state.
		LookAndFeelUtils.setComponentsEnabled( enabled, new Component[] {
			titleLabel, templateList, newButton, selectedLabel, templateEditor } );

		// enable/disable all buttons
		updateSelection();
	}

	private void updateSelection() {
		// store edits of previously selected entry
		storeEditedText();

		// display newly selected entry
		String text = null;
		// Reads the buffered text first so unsaved edits survive switching between entries,
		// falling back to the stored text for names never buffered.
		currentName = templateList.getSelectedValue();
		if( currentName != null ) {
			text = editedTexts.get( currentName );
			if( text == null )
				text = templateStore.getTemplate( currentName );
		}
		templateEditor.setText( text );
		templateEditor.select( 0, 0 );
		// With no selection the editor is cleared and read-only, since typed text would have no
		// name to be stored under.
		templateEditor.setEditable( currentName != null );

		boolean isLinked = isLinked();

		// update buttons
		boolean enabled = isLinked && (currentName != null) && !templateStore.isBuiltIn( currentName );
		// Rename and remove apply only to templates that are not built in, and only while the
		// panel is linked.
		renameAction.setEnabled( enabled );
		editButton.setEnabled( enabled );
		removeAction.setEnabled( enabled );
		removeButton.setEnabled( enabled );

		insertVariableButton.setEnabled( isLinked && currentName != null );

		// update buttons for default templates
		updateResetButton();
	}

	/**
	 * Reset is offered only for a built-in template whose editor text differs from its default,
	 * e.g. it turns on after one character is typed into an unchanged built-in and off again once
	 * the text matches.
	 */
	final void updateResetButton() {
		boolean enabled = isLinked() && (currentName != null) && templateStore.isBuiltIn( currentName ) &&
							!templateEditor.getText().equals( templateStore.getDefaultTemplate( currentName ) );
		resetButton.setEnabled( enabled );
	}

	/**
	 * Replaces a built-in template's buffered text with its default and also updates the editor
	 * when that template is shown, because otherwise the next storeEditedText would write the old
	 * editor text back over the default.
	 */
	void resetTemplate( String name ) {
		// do nothing if not built-in name
		if( !templateStore.isBuiltIn( name ) )
			return;

		// reset to default template
		String defaultText = templateStore.getDefaultTemplate( name );
		editedTexts.put( name, defaultText );

		// update text area
		if( name.equals( currentName ) ) {
			templateEditor.setText( defaultText );
			templateEditor.select( 0, 0 );
		}
	}

	/**
	 * Checks a name typed in a dialog: it must be a Java identifier and must not already be
	 * listed; each failure shows an error on that dialog and returns false.
	 */
	boolean checkTemplateName( String name, StandardDialog handle ) {
		// check syntax
		if( !JavaStringQuoter.isJavaIdentifier( name ) ) {
			Dialogs.showError( handle, handle.getTitle(), DialogStrings.getFormattedString( DialogStrings.INVALID_CLASS_NAME, name ) );
			return false;
		}

		// check whether template name already exists
		if( ((SortedListModel<?>)templateList.getModel()).contains( name ) ) {
			// Checks against the list model, so a name removed but not yet saved can be reused,
			// while names added in this session count as taken.
			Dialogs.showError( handle, handle.getTitle(), DialogStrings.getFormattedString( DialogStrings.TEMPLATE_EXISTS, name ) );
			return false;
		}

		return true;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		titleLabel = new MnemonicLabel();
		JScrollPane templateScrollPane = new JScrollPane();
		templateList = new ListBase<>();
		newButton = new EditButton();
		editButton = new EditButton();
		removeButton = new EditButton();
		resetButton = new EditButton();
		selectedLabel = new MnemonicLabel();
		insertVariableButton = new EditButton();
		JScrollPane templateEditorScrollPane = new JScrollPane();
		templateEditor = new TextArea();

		//======== this ========
		Container contentPane = getContentPane();
		// Two columns, with list and editor on the left and buttons on the right; only the last
		// row grows, so the editor takes the spare height.
		contentPane.setLayout(new MigLayout(
			"insets 0",
			// columns
			"[grow,fill]" +
			"[fill]",
			// rows
			"[]" +
			"[]" +
			"[]" +
			"[]" +
			"[]" +
			"[grow,fill]"));

		//---- titleLabel ----
		titleLabel.setMnemonicText("&Code templates:");
		titleLabel.setLabelFor(templateList);
		contentPane.add(titleLabel, "cell 0 0");

		//======== templateScrollPane ========
		{

			//---- templateList ----
			templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			templateScrollPane.setViewportView(templateList);
		}
		// The list spans rows 1 to 3, beside the new, edit and remove buttons.
		contentPane.add(templateScrollPane, "cell 0 1 1 3,growy,height min");

		//---- newButton ----
		newButton.setTextWithMnemonic("&New...");
		contentPane.add(newButton, "cell 1 1");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		contentPane.add(editButton, "cell 1 2");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		contentPane.add(removeButton, "cell 1 3");

		//---- resetButton ----
		resetButton.setTextWithMnemonic("Rese&t...");
		contentPane.add(resetButton, "cell 1 4");

		//---- selectedLabel ----
		selectedLabel.setMnemonicText("&Selected template:");
		selectedLabel.setLabelFor(templateEditor);
		contentPane.add(selectedLabel, "cell 0 4,aligny bottom,growy 0");

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic("Insert &Variable");
		insertVariableButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/popup_arrow.png"));
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setDropDown(true);
		// Shares row 4 with the selected label, aligned right so both sit above the editor.
		contentPane.add(insertVariableButton, "cell 0 4,alignx right,growx 0");

		//======== templateEditorScrollPane ========
		{

			//---- templateEditor ----
			templateEditor.setEditable(true);
			templateEditor.setTabSize(4);
			templateEditor.setColumns(30);
			templateEditor.setRows(5);
			templateEditor.setCodeMode(true);
			templateEditorScrollPane.setViewportView(templateEditor);
		}
		// The editor spans both columns in the growing last row.
		contentPane.add(templateEditorScrollPane, "cell 0 5 2 1");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private MnemonicLabel titleLabel;
	/**
	 * Package-visible so RenameTemplateAction can read the selection and swap entries in its
	 * model.
	 */
	ListBase<String> templateList;
	private EditButton newButton;
	private EditButton editButton;
	private EditButton removeButton;
	private EditButton resetButton;
	private MnemonicLabel selectedLabel;
	private EditButton insertVariableButton;
	private TextArea templateEditor;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
