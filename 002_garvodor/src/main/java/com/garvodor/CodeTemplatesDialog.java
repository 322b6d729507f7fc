/*
 * Settings page for editing named code templates. Edits never touch the TemplateStore directly.
 * The text of the selected template is copied into editedValues by saveCurrentText before the
 * selection changes, before isModified compares and before saveComponents writes, and removedNames
 * collects deletions. saveComponents then applies both and flushes. loadSettings sets templates,
 * which every other method reads, so it has to run first. The helper action and listener objects
 * receive this dialog and use its package-private fields and methods.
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

public class CodeTemplatesDialog
extends AbstractEditorPanel
{
	
	
	/**
	 * Keys that join the list's InputMap entries to its ActionMap entries.
	 */
	private static final String NEW_KEY = "new";
	private static final String REMOVE_KEY = "remove";

	private TemplateSettings templateHolder;

	/**
	 * Pending text per template name, covering both new and changed templates, until
	 * saveComponents writes it.
	 */
	final HashMap<String, String> editedValues = new HashMap<>();
	final HashSet<String> removedNames = new HashSet<>();
	/**
	 * Name whose text the text area shows, or null. saveCurrentText stores the area's text under
	 * this name.
	 */
	private String selectedName;
	TemplateStore templates;

	private final AddPropertyAction newAction = new AddPropertyAction( this );
	private final RenameItemAction editAction = new RenameItemAction(this);
 
 
	private final RemoveTemplateAction removeAction = new RemoveTemplateAction( this );
	private final ResetTemplateAction resetAction = new ResetTemplateAction( this );

	public CodeTemplatesDialog()
	{
		initComponents();

		// Each selection change runs updateSelection, which first keeps the text typed for the
		// previous template.
		templateList.addListSelectionListener( e -> updateSelection() );

		templateList.setCellRenderer(new TemplateCellRenderer(this));

		templateText.getDocument().addDocumentListener(new DocumentChangeListener(this));

		// add actions to list shortcuts
		InputMap inputMap = templateList.getInputMap();
		// Insert and Delete on the list fire the same action objects as the buttons, so disabling
		// removeAction also disables the Delete key binding.
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), NEW_KEY );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), REMOVE_KEY );

		ActionMap actionMap = templateList.getActionMap();
		actionMap.put( NEW_KEY, newAction );
		actionMap.put( REMOVE_KEY, removeAction );

		// add actions to buttons
		newButton.addActionListener( newAction );
		editButton.addActionListener(editAction );
		removeButton.addActionListener( removeAction );
		resetButton.addActionListener( resetAction );

		insertVariableButton.addActionListener(e -> {
			// Without a selected template there is nothing to insert into.
			if (selectedName == null)
				return;
			TemplateVariablePopup popup = new TemplateVariablePopup(selectedName, templateText);
			popup.show(insertVariableButton, 0, insertVariableButton.getHeight());
		});
	
	}

	@Override
	protected void loadSettings(DataSource currentDataSource) {
		templateHolder = TemplateSettings.getInstance(currentDataSource);
		templates = templateHolder.getTemplateSet();
	}

	@Override
	protected boolean hasSettings(DataSource dataSourceProvider) {
		return TemplateSettings.isTemplatesEnabled(dataSourceProvider);
	}

	@Override
	protected void setSettingsEnabled(DataSource dataSourceProvider, boolean isSelected) {
		TemplateSettings.setTemplatesEnabled(isSelected,dataSourceProvider);

	}



	@Override
	protected boolean isModified() {
		// check whether something in template list has been changed
		saveCurrentText();
		List<String> storedNames = Arrays.asList(templates.listPackages());
		// A pending name missing from the store means an addition, and a differing text means a
		// change. A removed name still in the store means a removal.
		for (Map.Entry<String, String> e : editedValues.entrySet()) {
			String name = e.getKey();
			if (!storedNames.contains(name))
				return true; // template added
			if (!StringUtils2.safeEquals(e.getValue(), templates.getTemplate(name)))
				return true; // template changed
		}
		for (String name : removedNames) {
			if (storedNames.contains(name))
				return true; // template removed
		}
		return false; // template list not modified
	}



	@Override
	protected void resetToDefaults() {
		// reset each template individually
		String[] names = templates.listPackages();
		for (String name : names)
			resetToDefault(name);
	}

	@Override
	protected void loadComponents() {
		editedValues.clear();
		removedNames.clear();
		// Cleared before setModel so that the selection event from setSelectedIndex does not write
		// the old text into the fresh map.
		selectedName = null;

		String[] names = templates.listPackages();

		// if the option is selected, then edit initial values
		if (isOptionSelected()) {
			for (String name : names)
				editedValues.put(name, templates.getTemplate(name));
		}

		templateList.setModel(new SortedListModel<>(names));
		// Selecting row 0 shows the first template. On an empty model JList ignores the call, and
		// no template is selected.
		templateList.setSelectedIndex(0);

	}

	@Override
	protected void saveComponents() {
		saveCurrentText();

		for (String name : editedValues.keySet()) {
			String value = editedValues.get(name);
			templates.setTemplate(name, value);
		}
		// Removals run after the writes.
		for (String name : removedNames)
			templates.removeEntry(name);

		editedValues.clear();
		removedNames.clear();

		// Persists the store after all writes and removals.
		templates.flushPrefs();
	}

	private void saveCurrentText() {
		if (selectedName != null) {
			String value = templateText.getText();
			editedValues.put(selectedName, value);
		}
	}

	@Override
	protected void setComponentsEnabled(boolean enabled) {
		// Only these components are toggled directly. The edit, remove, reset and insert controls
		// are set by updateSelection just below.
		SwingHelper.setEnabledAll(enabled, new Component[] {templatesLabel, templateList, newButton, selectedLabel, templateText});

		updateSelection();
	}

	private void updateSelection() {
		// save appropriate value before setting text of the text area
		saveCurrentText();

		// get selected template name
		selectedName = templateList.getSelectedValue();

		// get template value
		String text = null;
		if (selectedName != null) {
			// A pending edit takes precedence over the stored text.
			text = editedValues.get(selectedName);
			if (text == null)
				text = templates.getTemplate(selectedName);
		}

		// display selected template value in the text area
		templateText.setText(text);
		// Places the caret at the start with no selection.
		templateText.select(0, 0);
		templateText.setEditable(selectedName != null);

		// enable/disable buttons
		boolean enabled = isSettingsEnabled();
		// Edit and remove apply only to non-built-in templates. Built-in ones can only be reset.
		boolean b = (enabled && selectedName != null && !templates.isBuiltIn(selectedName));
		editAction.setEnabled(b);
		editButton.setEnabled(b);
		removeAction.setEnabled(b);
		removeButton.setEnabled(b);
		insertVariableButton.setEnabled(enabled && selectedName != null);

		updateResetButton();
	}

	// enables the reset button if the selected customized template differs from its default
	void updateResetButton() {
		// Enabled only for a built-in template whose shown text differs from its default.
		boolean b = (isSettingsEnabled() &&
				selectedName != null &&
				templates.isBuiltIn(selectedName) &&
				!templateText.getText().equals(templates.getDefaultTemplate(selectedName)));
		resetButton.setEnabled(b);
	}

	// resets a customized template to its default value
	void resetToDefault(String name) {
		// Names that are not built in are ignored.
		if (templates.isBuiltIn(name)) {
			String value = templates.getDefaultTemplate(name);
			editedValues.put(name, value);

			// update currently selected text
			if (name.equals(selectedName)) {
				// Also shown in the area, so the next saveCurrentText keeps the default instead of
				// overwriting it with the old text.
				templateText.setText(value);
				templateText.select(0, 0);
			}
		}
	}

	// shows an error and returns false if the name is invalid or already used
	boolean validateName(String name, StandardDialog parent) {
		// Returns at the first failed check, after showing an error titled like the parent dialog.
		if (!CodeGenContext2.isValidIdentifier(name)) {
			Dialogs.showError(parent, parent.getTitle(),
				DialogStrings.getFormattedString(258, name));
			return false;
		}

		if (((SortedListModel)templateList.getModel()).contains(name)) {
			Dialogs.showError(parent, parent.getTitle(),
				DialogStrings.getFormattedString(259, name));
			return false;
		}

		return true;
	}

	private void initComponents() {
		templatesLabel = new StyledLabel();
		JScrollPane scrollPane1 = new JScrollPane();
		templateList = new SelectableList<>();
		newButton = new ChooseButton();
		editButton = new ChooseButton();
		removeButton = new ChooseButton();
		resetButton = new ChooseButton();
		selectedLabel = new StyledLabel();
		insertVariableButton = new ChooseButton();
		JScrollPane scrollPane2 = new JScrollPane();
		templateText = new HintTextArea();

		//======== this ========
		Container contentPane = getContentPane();
		// Two columns: the list with its buttons to the right, then the text area spanning both
		// columns in the growing last row.
		contentPane.setLayout(new MigLayout(
			"insets fw",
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

		//---- templatesLabel ----
		templatesLabel.setTextWithMnemonic("&Code templates:");
		templatesLabel.setLabelFor(templateList);
		contentPane.add(templatesLabel, "cell 0 0");

		//======== scrollPane1 ========
		{

			//---- templateList ----
			templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			scrollPane1.setViewportView(templateList);
		}
		// Column 0, row 1, spanning three rows beside the New, Edit and Remove buttons.
		contentPane.add(scrollPane1, "cell 0 1 1 3,growy,height min");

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
		selectedLabel.setTextWithMnemonic("&Selected template:");
		selectedLabel.setLabelFor(templateText);
		contentPane.add(selectedLabel, "cell 0 4,aligny bottom,growy 0");

		//---- insertVariableButton ----
		insertVariableButton.setTextWithMnemonic("Insert &Variable");
		insertVariableButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/popup_arrow.svg;7x7"));
		insertVariableButton.setHorizontalTextPosition(SwingConstants.LEADING);
		insertVariableButton.setToggleModel(true);
		// Shares cell 0 4 with selectedLabel, with the label at the bottom left and this button at
		// the right.
		contentPane.add(insertVariableButton, "cell 0 4,alignx right,growx 0");

		//======== scrollPane2 ========
		{

			//---- templateText ----
			templateText.setEditable(true);
			templateText.setTabSize(4);
			templateText.setColumns(30);
			templateText.setRows(5);
			templateText.setCompact(true);
			scrollPane2.setViewportView(templateText);
		}
		contentPane.add(scrollPane2, "cell 0 5 2 1");
	}

	private StyledLabel templatesLabel;
	/**
	 * Package-private so the helper action and renderer classes can reach the list.
	 */
	SelectableList<String> templateList;
	private ChooseButton newButton;
	private ChooseButton editButton;
	private ChooseButton removeButton;
	private ChooseButton resetButton;
	private StyledLabel selectedLabel;
	private ChooseButton insertVariableButton;
	private HintTextArea templateText;
}
