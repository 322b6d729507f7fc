/*
 * Custom editor panel for a string property. It holds a wrapping text area, a switch that allows
 * new lines, and a localization section with bundle and key fields. The constructor builds the
 * widgets, restores the saved size and loads the editor's current value. Focus loss and bundle
 * toggles then call commitValue, which writes either plain text, a bundle message or the default
 * value back to the editor. Each commit also saves the panel size.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

/**
 * text editor to edit string bean properties
 */
class StringEditorPanel
	extends JPanel
	implements LocalizedEditor
{
	/**
	 * Enter with no modifiers, the keystroke that setNewLineAllowed binds or unbinds.
	 */
	private final KeyStroke enterKey =
		KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0);

	private TextArea textArea;
	private CheckBox newLineCheck;
	private JPanel localizationPanel;
	private CheckBox bundleCheck;
	private MnemonicLabel bundleLabel;
	private TextField bundleField;
	private BundleNameAction browseButton;
	private MnemonicLabel keyLabel;
	private TextField keyField;
	final StringPropertyEditor editor;


	/**
	 * The UI must be built first because every following step reads or configures its fields.
	 */
	StringEditorPanel(StringPropertyEditor editor) {
		this.editor = editor;
		buildUi();

		// The saved size is stored in scaled units and unscaled here. Its height is raised to at
		// least the preferred height, so a saved height of 100 with a preferred height of 180
		// becomes 180.
		Dimension dim = UIScaler.unscale(PreferencesUtils.getDimension(AppContext.getPreferences(), "stringeditor.size", (Dimension) null));
		if (dim != null) {
			dim.height = Math.max(dim.height, getPreferredSize().height);
			setPreferredSize(dim);
		}

		// set text
		String text = editor.getAsText();
		textArea.setText(text);

		Object value = editor.getValue();
		// An existing message checks the bundle box and fills both fields. Otherwise the key field
		// starts locked.
		if (value instanceof I18nMessage) {
			bundleCheck.setSelected(true);
			I18nMessage msg = (I18nMessage) value;
			bundleField.setText(msg.getFallback());
			keyField.setText(msg.getKey());
		} else {
			keyLabel.setEnabled(false);
			keyField.setEditable(false);
		}
		// The bundle name widgets start disabled in both cases and are enabled only through
		// onBundleToggled.
		bundleLabel.setEnabled(false);
		bundleField.setEditable(false);
		browseButton.setEnabled(false);
		browseButton.setContext(editor.getContext().getSelectionModel().getProject(), editor.getContext().getSelectionModel().getFormFile());

		// A single listener serves all three text fields, so leaving any of them commits the whole
		// panel state.
		StringEditorFocusListener focusListener = new StringEditorFocusListener(this,editor);
		textArea.addFocusListener(focusListener);
		bundleField.addFocusListener(focusListener);
		keyField.addFocusListener(focusListener);

		// When inline editing is allowed the new-line switch is hidden, and Enter keeps its
		// default binding.
		if (editor.isInlineAllowed()) {
            newLineCheck.setVisible(false);
        } else {
			// Text that already holds a line break keeps new lines allowed and locks the switch,
			// so existing breaks cannot be disallowed.
			if (editor.hasNewline(text)) {
				newLineCheck.setSelected(true);
				newLineCheck.setEnabled(false);
			} else {
                // text contains no new-line yet
				setNewLineAllowed(false);
			}

			// The listener is added only when the switch is visible.
			newLineCheck.addActionListener(e -> setNewLineAllowed(newLineCheck.isSelected()));
		}

		bundleCheck.addActionListener(e -> onBundleToggled());

		// Localization is hidden for read-only contexts and for properties that isLocalizable
		// rejects.
		if (editor.getContext().isReadOnly() || !editor.isLocalizable()) {
            localizationPanel.setVisible(false);
        }
	}

	/**
	 * The bundle name is editable only when the bundle box is checked and the manager has no base
	 * name. For example, with the box checked and base name null, the name field and browse button
	 * turn on. With a configured base name, that name is written into the field and the field
	 * stays locked.
	 */
	private void onBundleToggled() {
		boolean useBundle = bundleCheck.isSelected();

		EditorContext context = editor.getContext();
		I18nManager i18nManager = context.getSelectionModel().getI18nManager();
		String config = i18nManager.getBundleBaseName();
		boolean showBundle = useBundle && (config == null);
		bundleLabel.setEnabled(showBundle);
		bundleField.setEditableState(showBundle);
		browseButton.setEnabled(showBundle);
		keyLabel.setEnabled(useBundle);
		keyField.setEditable(useBundle);
		if (useBundle) {
			if (config != null) {
				bundleField.setText(config);
			} else if (bundleField.getText().length() == 0) {
				// An empty bundle name opens the browse action right away.
				browseButton.doClick();
			}
			if (keyField.getText().length() == 0) {
				// An empty key field gets a key suggested by the manager for this object and
				// property.
				keyField.setText(i18nManager.getLocalizedString(context.getFormObject(), context.getName()));
			}
		}
		// Every toggle commits, so unchecking the box at once turns the value back into plain
		// text.
		commitValue();
	}

    /**
     * Removing the binding restores the text area's normal Enter handling, which inserts a line
     * break.
     */
    private void setNewLineAllowed(boolean allowed) {
		// without new-lines, Enter is bound to a missing action so that the text area does not consume it
		if (allowed) {
            textArea.getInputMap().remove(enterKey);
        } else {
            textArea.getInputMap().put(enterKey, "dummy");
        }
	}

    /**
     * Empty text resets the property to the default value. With the box checked it stores a
     * message whose key is trimmed, so a key of " title " becomes "title". Otherwise it stores the
     * plain string.
     */
    final void commitValue() {
		String text = textArea.getText();
		if (text == null || text.length() == 0) {
			editor.setValue(FormPropertyEditor.DEFAULT_VALUE);
		} else if(bundleCheck.isSelected()) {
			String base = bundleField.getText();
			String key = keyField.getText().trim();
			editor.setValue(new I18nMessage(null, key, text, "TODO", base));
		} else {
            editor.setValue(text);
        }

		// remember size
		PreferencesUtils.putDimension(AppContext.getPreferences(), "stringeditor.size", UIScaler.scale(getSize()));
	}

    @Override
    public String getHelpTopic() {
		return "ui.property_editors.string";
	}


	/**
	 * Builds the widgets and places them in MigLayout cells. The text area fills the growing first
	 * row, with the new-line switch and the localization panel below it.
	 */
	private void buildUi() {
		JScrollPane scrollPane1 = new JScrollPane();
        textArea = new TextArea();
        newLineCheck = new CheckBox();
        localizationPanel = new JPanel();
        SectionHeader sectionHeader1 = new SectionHeader();
        bundleCheck = new CheckBox();
        bundleLabel = new MnemonicLabel();
        bundleField = new TextField();
        browseButton = new BundleNameAction();
        keyLabel = new MnemonicLabel();
        keyField = new TextField();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0,hidemode 3",
            // columns
            "[grow,fill]",
            // rows
            "[grow,fill]" +
            "[]0" +
            "[]"));

        //======== scrollPane1 ========
        {
            scrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

            //---- textArea ----
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setColumns(60);
            textArea.setRows(5);
            scrollPane1.setViewportView(textArea);
        }
        add(scrollPane1, "cell 0 0");

        //---- newLineCheck ----
        newLineCheck.setMnemonicText("&allow new-line");
        add(newLineCheck, "cell 0 1,alignx left,growx 0");

        //======== localizationPanel ========
        {
            localizationPanel.setLayout(new MigLayout(
                "insets para 0 0 0",
                // columns
                "[indent!,fill]" +
                "0" +
                "[]" +
                "[grow,fill]" +
                "[fill]",
                // rows
                "[]" +
                "[]" +
                "[center]" +
                "[center]"));

            //---- sectionHeader1 ----
            sectionHeader1.setTitle("Localization");
            localizationPanel.add(sectionHeader1, "cell 0 0 4 1");

            //---- bundleCheck ----
            bundleCheck.setMnemonicText("&Store string in resource bundle (properties file)");
            localizationPanel.add(bundleCheck, "cell 1 1 2 1");

            //---- bundleLabel ----
            bundleLabel.setMnemonicText("Bundle name:");
            bundleLabel.setLabelFor(bundleField);
            localizationPanel.add(bundleLabel, "cell 1 2");

            //---- bundleField ----
            bundleField.setEditable(false);
            bundleField.setSelectOnFocus(true);
            localizationPanel.add(bundleField, "cell 2 2");

            //---- browseButton ----
            browseButton.setBundleNameField(bundleField);
            localizationPanel.add(browseButton, "cell 3 2");

            //---- keyLabel ----
            keyLabel.setMnemonicText("&Key:");
            keyLabel.setLabelFor(keyField);
            localizationPanel.add(keyLabel, "cell 1 3");

            //---- keyField ----
            keyField.setEditableState(true);
            localizationPanel.add(keyField, "cell 2 3 2 1");
        }
        add(localizationPanel, "cell 0 2");
	}
}
