/*
 * A dialog that edits one client property definition. getSpec() turns the form fields into a
 * ClientPropertyDef, and setSpec() fills the fields from one. The browse buttons open a
 * BeanSelectionPanel to pick component classes, a value type or a property editor class, and write
 * the choice back into a field. Changes to the value-type combo drive updateEnabledState(), so the
 * predefined-value controls are live only for java.lang.String. okPressed() validates the
 * getSpec() result against existingKeys and savedKey, then tries to load the type. When editing,
 * call setSpec() before showing the dialog so savedKey is set; otherwise every existing key counts
 * as a duplicate.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyEditor;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

/**
 * Add/Edit Client Property panel.
 */
class ClientPropertyPanel
        extends StandardDialog {
    private final String[] existingKeys;
    private String savedKey; // if editing

    /**
     * existingKeys holds the keys of all other definitions and is used only by okPressed() to reject
     * duplicates.
     */
    ClientPropertyPanel(Component parent, String[] existingKeys) {
        super(parent);
        this.existingKeys = existingKeys;

        // Runs first, because the listener registrations below dereference the fields that
        // initComponents() creates.
        initComponents();

        setHelpId("ui.preferences.propertiesview");

        // Both browse buttons share onBrowseClasses, which picks single or multi selection by
        // comparing the event source.
        browseTypesButton.addActionListener(this::onBrowseClasses);

        browseClassesButton.addActionListener(this::onBrowseClasses);
        // An editable combo also fires this when a typed value is committed, so typing a type name
        // re-evaluates the predefined-value controls too.
        valueTypeCombo.addActionListener(e -> updateEnabledState());
        browseEditorButton.addActionListener(this::onBrowseEditor);
    }

    /**
     * Reads the form as it stands, with no validation. Blank class and predefined-value fields
     * become null rather than empty arrays. Class names are split using the characters comma,
     * semicolon and space, so "JButton, JLabel" yields two names. Predefined values are split on
     * line breaks.
     */
    ClientPropertyDef getSpec() {
        String key = keyField.getText();
        String type = (String) valueTypeCombo.getSelectedItem();
        String classNames = StringUtils.trimToNull(classesField.getText());
        String[] classNamesArray = (classNames != null) ? StringUtils.split(classNames, ",; ") : null;
        String predefinedValues = StringUtils.trimToNull(predefinedValuesArea.getText());
        String[] predefinedValuesArray = (predefinedValues != null) ? StringUtils.split(predefinedValues, "\r\n") : null;
        // Inverted, so a checked "Allow only predefined values" box yields false.
        boolean isSuggestionList = !onlyPredefinedCheckBox.isSelected();
        String editorClassName = StringUtils.trimToNull(editorClassField.getText());

        return new ClientPropertyDef(key, type, classNamesArray,
                editorClassName, predefinedValuesArray, isSuggestionList);
    }

    /**
     * Mirrors getSpec(). Class names are joined with ", " and values with newlines, so splitting
     * them again gives the same lists. The checkbox shows the inverse of def.hidden.
     */
    void setSpec(ClientPropertyDef def) {
        keyField.setText(def.name);
        // The combo is editable, so a type outside the built-in list is still set and shown.
        valueTypeCombo.setSelectedItem(def.type);
        classesField.setText((def.classNames != null) ? StringUtils.join(def.classNames, ", ") : null);
        predefinedValuesArea.setText((def.tagValues != null) ? StringUtils.join(def.tagValues, "\n") : null);
        onlyPredefinedCheckBox.setSelected(!def.hidden);
        editorClassField.setText(def.editorClassName);

        // Remembers the key being edited so that okPressed() lets an unchanged key through its
        // duplicate check.
        savedKey = ClientPropertiesTableModel.toKey(def);

        // Brings the predefined-value controls in line with the type just loaded.
        updateEnabledState();
    }

    /**
     * From browseTypesButton, the user picks one class and it becomes the value-type selection.
     * From browseClassesButton, the user picks several and their names, joined with ", ", replace
     * the whole text of classesField. The two paths differ only in their message ids and the
     * multi-select flag. Both use a filter built around javax.swing.JComponent.
     */
    private void onBrowseClasses(ActionEvent e) {
        final boolean multiSelect = e.getSource() != browseTypesButton;

        BeanSelectionPanel beanSelectionPanel =
                new BeanSelectionPanel(this, ToolkitRegistry.getSwingToolkit());
        // Message ids 1288 to 1290 serve the multi-select path and 1285 to 1287 serve the
        // single-select path.
        beanSelectionPanel.setTitle(Messages2.getString(multiSelect ? 1288 : 1285));
        beanSelectionPanel.setHeaderTitle(Messages2.getString(multiSelect ? 1289 : 1286));
        beanSelectionPanel.setHeaderMessage(Messages2.getString(multiSelect ? 1290 : 1287));
        if (multiSelect)
            beanSelectionPanel.setMultiSelect(true);
        beanSelectionPanel.setContainerCheckVisible(false);
        beanSelectionPanel.setFilter(new ClassFilter(
                131072,
                0, "javax.swing.JComponent", null,
                "instance of javax.swing.JComponent"));
        beanSelectionPanel.setLoadClasses(false);

        // On cancel nothing is written, so the existing field text is kept.
        if (beanSelectionPanel.showDialog() != JOptionPane.OK_OPTION)
            return;

        if (!multiSelect)
            valueTypeCombo.setSelectedItem(beanSelectionPanel.getSelectedClassName());
        else
            classesField.setText(StringUtils.join(beanSelectionPanel.getBeanClassNames(), ", "));
    }

    /**
     * Lets the user pick a property editor class and puts its name into editorClassField. The
     * verifier runs on the chosen class. When it is not assignable to java.beans.PropertyEditor,
     * the verifier shows an error over the selection dialog and returns false to reject it.
     */
    private void onBrowseEditor(ActionEvent e) {
        BeanSelectionPanel beanSelectionPanel =
                new BeanSelectionPanel(this, ToolkitRegistry.getSwingToolkit());
        beanSelectionPanel.setTitle(Messages2.getString(1291));
        beanSelectionPanel.setHeaderTitle(Messages2.getString(1292));
        beanSelectionPanel.setHeaderMessage(Messages2.getString(1293));
        beanSelectionPanel.setContainerCheckVisible(false);
        beanSelectionPanel.setFilter(new ClassFilter(
                65536,
                0, null, "java.beans.PropertyEditor",
                "instance of java.beans.PropertyEditor, JavaBean"));
        beanSelectionPanel.setVerifier((classLoader, beanCls) -> {
            // isAssignableFrom accepts PropertyEditor itself and every class that implements it,
            // directly or through a superclass.
            if (!PropertyEditor.class.isAssignableFrom(beanCls)) {
                Dialogs.showError(beanSelectionPanel, beanSelectionPanel.getTitle(),
                        Messages2.formatString(1294, beanCls.getName()));
                return false;
            }
            return true;
        });

        if (beanSelectionPanel.showDialog() != JOptionPane.OK_OPTION)
            return;

        editorClassField.setText(beanSelectionPanel.getSelectedClassName());
    }

    /**
     * Compares the exact string, so a type typed as "String" without its package disables these
     * controls. Disabling keeps the text, so getSpec() still returns the predefined values when
     * the type is not String.
     */
    private void updateEnabledState() {
        boolean isString = "java.lang.String".equals(valueTypeCombo.getSelectedItem());
        predefinedLabel.setEnabled(isString);
        predefinedHintLabel.setEnabled(isString);
        predefinedValuesArea.setEnabled(isString);
        predefinedValuesArea.setEditable(isString);
        onlyPredefinedCheckBox.setEnabled(isString);
    }

    /**
     * Validates before closing. A duplicate key or an unloadable type shows an error and returns
     * without calling super.okPressed().
     */
    @Override
    public void okPressed() {
        String[] classNamesArray;
        String classNames;

        ClientPropertyDef def = getSpec();
        String key = ClientPropertiesTableModel.toKey(def);

        // check whether spec already exists
        if ((savedKey == null && StringUtils.contains(existingKeys, key)) ||
                (savedKey != null && !savedKey.equals(key) && StringUtils.contains(existingKeys, key))) {
            classNamesArray = def.classNames;
            classNames = (classNamesArray != null) ? StringUtils.join(classNamesArray, ", ") : null;

            // Picks message 1283 when component classes are set and passes their joined names with
            // it; otherwise it uses message 1282.
            Dialogs.showError(this, getTitle(),
                    Messages2.formatString((classNames != null) ? 1283 : 1282,
                            def.name, classNames));
            return;
        }

        // check whether type exists
        try {
            // Uses the caller's class loader and initializes the class. Any Throwable counts as a
            // missing type: a linkage error, or the exception from a null type when the combo has
            // no selection. An unqualified name such as "Integer" fails here.
            Class.forName(def.type);
        } catch (Throwable ex) {
            Dialogs.showError(this, getTitle(),
                    Messages2.formatString(1284, def.type));
            return;
        }

        // Reached only when both checks pass.
        super.okPressed();
    }

    /**
     * Lays the form out in a three-column MigLayout grid: labels, a growing field column and a
     * button-width column. Rows from the top are key, classes, hint, a gap, value type, predefined
     * values (the only growing row), checkbox, a gap, then editor class.
     */
    private void initComponents() {
        MnemonicLabel keyLabel = new MnemonicLabel();
        keyField = new TextField();
        MnemonicLabel classesLabel = new MnemonicLabel();
        classesField = new TextField();
        browseClassesButton = new EditButton();
        JLabel label3 = new JLabel();
        MnemonicLabel valueTypeLabel = new MnemonicLabel();
        valueTypeCombo = new ExtendedComboBox<>();
        browseTypesButton = new EditButton();
        predefinedLabel = new MnemonicLabel();
        predefinedHintLabel = new WrappingLabel();
        JScrollPane scrollPane1 = new JScrollPane();
        predefinedValuesArea = new TextArea();
        onlyPredefinedCheckBox = new CheckBox();
        editorLabel = new MnemonicLabel();
        editorClassField = new TextField();
        browseEditorButton = new EditButton();

        //======== this ========
        setHeaderMessage("Specify a JComponent client property.");
        setHeaderTitle("Client property name and type");
        Container contentPane = getContentPanel();
        contentPane.setLayout(new MigLayout(
                "insets 0",
                // columns
                "[l][grow,fill][button,fill]",
                // rows
                "[center]" +
                        "[center]" +
                        "[center]" +
                        "unrel" +
                        "[center]" +
                        "[grow,fill]" +
                        "[center]" +
                        "unrel" +
                        "[center]"));

        //---- keyLabel ----
        keyLabel.setTextWithMnemonic("&Key:");
        keyLabel.setLabelFor(keyField);
        contentPane.add(keyLabel, "cell 0 0");

        //---- keyField ----
        keyField.setRequired(true);
        keyField.setColumns(20);
        // Spans columns 1 and 2, since this row has no browse button.
        contentPane.add(keyField, "cell 1 0 2 1");

        //---- classesLabel ----
        classesLabel.setTextWithMnemonic("&Component class(es):");
        classesLabel.setLabelFor(classesField);
        contentPane.add(classesLabel, "cell 0 1");

        //---- classesField ----
        classesField.setColumns(20);
        contentPane.add(classesField, "cell 1 1");

        //---- browseClassesButton ----
        browseClassesButton.setTextWithMnemonic("&Browse...");
        contentPane.add(browseClassesButton, "cell 2 1");

        //---- label3 ----
        label3.setText("If component class is not set, then the client property is shown for all components.");
        contentPane.add(label3, "cell 0 2 3 1");

        //---- valueTypeLabel ----
        valueTypeLabel.setTextWithMnemonic("&Value type:");
        valueTypeLabel.setLabelFor(valueTypeCombo);
        contentPane.add(valueTypeLabel, "cell 0 3");

        //---- valueTypeCombo ----
        valueTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] {
                "java.lang.Boolean",
                "java.lang.Byte",
                "java.lang.Character",
                "java.lang.Double",
                "java.lang.Float",
                "java.lang.Integer",
                "java.lang.Long",
                "java.lang.Object",
                "java.lang.Short",
                "java.lang.String",
                "java.awt.Component",
                "javax.swing.JComponent"
        }));
        valueTypeCombo.setEditable(true);
        valueTypeCombo.setAutoComplete(true);
        // Index 9 is java.lang.String, so a new definition starts with the predefined-value
        // controls usable.
        valueTypeCombo.setSelectedIndex(9);
        contentPane.add(valueTypeCombo, "cell 1 3 2 1");

        //---- browseTypesButton ----
        browseTypesButton.setTextWithMnemonic("B&rowse...");
        // Hidden from view, but still wired to onBrowseClasses in single-select mode.
        browseTypesButton.setVisible(false);
        contentPane.add(browseTypesButton, "cell 2 3");

        //---- predefinedLabel ----
        predefinedLabel.setTextWithMnemonic("&Predefined values:");
        predefinedLabel.setLabelFor(predefinedValuesArea);
        // flowy stacks this label and the hint below it inside column 0 of the predefined-values
        // row.
        contentPane.add(predefinedLabel, "flowy,cell 0 4,aligny top,growy 0,gapy 2");

        //---- predefinedHintLabel ----
        predefinedHintLabel.setText("(one value per line; only if value type is java.lang.String)");
        contentPane.add(predefinedHintLabel, "cell 0 4,grow");

        //======== scrollPane1 ========
        {

            //---- predefinedValuesArea ----
            predefinedValuesArea.setRows(5);
            predefinedValuesArea.setColumns(20);
            scrollPane1.setViewportView(predefinedValuesArea);
        }
        contentPane.add(scrollPane1, "cell 1 4 2 1");

        //---- onlyPredefinedCheckBox ----
        onlyPredefinedCheckBox.setTextWithMnemonic("&Allow only predefined values");
        // growx 0 with alignx left keeps the checkbox at its natural width under the text area.
        contentPane.add(onlyPredefinedCheckBox, "cell 1 5,alignx left,growx 0");

        //---- editorLabel ----
        editorLabel.setTextWithMnemonic("Property &editor class:");
        editorLabel.setLabelFor(editorClassField);
        contentPane.add(editorLabel, "cell 0 6");

        //---- editorClassField ----
        editorClassField.setColumns(20);
        contentPane.add(editorClassField, "cell 1 6");

        //---- browseEditorButton ----
        browseEditorButton.setTextWithMnemonic("B&rowse...");
        contentPane.add(browseEditorButton, "cell 2 6");
    }

    /**
     * Assigned in initComponents() and null until it runs.
     */
    private EditButton browseClassesButton;
    private TextField keyField;
    private TextField classesField;
    private ExtendedComboBox<String> valueTypeCombo;
    private EditButton browseTypesButton;
    private TextField editorClassField;
    private EditButton browseEditorButton;
    private com.garvodor.CheckBox onlyPredefinedCheckBox;
    private com.garvodor.WrappingLabel predefinedHintLabel;
    private com.garvodor.TextArea predefinedValuesArea;
    private com.garvodor.MnemonicLabel predefinedLabel;
    private com.garvodor.MnemonicLabel editorLabel;
}
