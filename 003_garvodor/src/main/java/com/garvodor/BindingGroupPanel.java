/*
 * Dialog that edits one binding group's name, bound flag, variable modifiers and local-variable
 * flag. The constructor reads form-wide defaults from the model root, builds the widgets, sets the
 * action label, installs a name validator and then copies the group's values into the widgets.
 * saveFields copies them back and, if the group has no root yet, inserts it into the form root at
 * the stored position. Saving happens through button code 8 or applyChanges, and both skip it when
 * the editor is not editable.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormRoot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Panel that edits the properties of a binding group.
 */
public class BindingGroupPanel extends StandardDialog {
    private DesignContext editor;

    private FormBindingGroup bindingGroup;

    /**
     * Index at which the group is added to the form root if it isn't
     * attached yet.
     */
    private int position;

    /**
     * Form-wide fallbacks read once in the constructor; they fill the widgets when the group has
     * no value of its own and are passed as the default to each save.
     */
    private int defaultModifiers;
    private boolean defaultLocal;

    private TextField nameField;
    private CheckBox boundCheckBox;
    private ModifierComboBox modifiersField;
    private CheckBox localCheckBox;

    /**
     * Create a panel that edits the binding group properties.
     *
     * @param parent       The parent component.
     * @param editor       The editor containing the model.
     * @param bindingGroup A descriptor for storing the results.
     * @param position     The position where the binding goes.
     */
    public BindingGroupPanel(Component parent, DesignContext editor,
                             FormBindingGroup bindingGroup, int position) {
        super(parent);
        this.editor = editor;
        this.bindingGroup = bindingGroup;
        this.position = position;

        // Defaults must be known before loadFields runs, since they are its fallback values.
        FormRoot root = editor.getModel().getRoot();
        defaultModifiers = ModelUtil.getDefaultModifiers(root,
            editor.getSourceFile());
        defaultLocal = ModelUtil.isDefaultLocal(root);

        // Widgets must exist before the validator is attached and before loadFields fills them.
        buildUi();
        // Picks one of two resource strings for the action: one while the group is not attached to
        // a root, the other once it is.
        onAction(Resources.get(bindingGroup.getRoot() == null
            ? 2304 :
            2305));
        setTitleKey("ui.binding.binding_group");

        // A null or unchanged name is accepted without a check. Any other name is passed to
        // the name check, and an IllegalArgumentException from it becomes the error shown.
        nameField.setValidator(value -> {
            if (value == null || value.equals(this.bindingGroup.getName()))
                return null;
            try {
                this.editor.getNameValidator().checkName(value, false);
                return null;
            } catch(IllegalArgumentException e) {
                return new SimpleStatus(e.getMessage(), null);
            }
        });

        loadFields();
    }

    private void loadFields() {
        // Bound defaults to true when unset, matching the TRUE default passed in saveFields and
        // the default of the bound descriptor in BindingActions.
        nameField.setText(bindingGroup.getName());
        boundCheckBox.setSelected(bindingGroup.getPropertyBoolean("bound",
            true));
        modifiersField.setModifiers(bindingGroup.getPropertyInt(
            "JavaCodeGenerator.variableModifiers", defaultModifiers));
        localCheckBox.setSelected(bindingGroup.getPropertyBoolean(
            "JavaCodeGenerator.variableLocal", defaultLocal));
    }

    private void saveFields() {
        ComponentSelectionUtil.setGroupProperty(bindingGroup, "name",
            nameField.getText());
        ComponentSelectionUtil.setGroupProperty(bindingGroup, "bound",
            boundCheckBox.isSelected(), Boolean.TRUE);
        ComponentSelectionUtil.setGroupProperty(bindingGroup,
            "JavaCodeGenerator.variableModifiers",
            modifiersField.getModifiers(), defaultModifiers);
        ComponentSelectionUtil.setGroupProperty(bindingGroup,
            "JavaCodeGenerator.variableLocal",
            localCheckBox.isSelected(), defaultLocal);
        // Attaching comes last, after every property is set, and only for a group that has no
        // root; an attached group keeps its place and position is not used.
        if (bindingGroup.getRoot() == null)
            editor.getModel().getRoot().addBindingGroup(bindingGroup, position);
    }

    @Override
    protected void handleButton(DialogButton button) {
        processButton(button);
    }

    @Override
    protected void handleButton(int code) {
        // Code 8 saves only when the editor is editable and, unlike other codes, does not pass on
        // to the superclass; every other code is left to the superclass.
        if (code == 8) {
            if (editor.isEditable())
                saveFields();
            else
                return;
        } else {
            super.handleButton(code);
        }
    }

    @Override
    public void applyChanges() {
        // A read-only editor skips both the save and the superclass apply.
        if (!editor.isEditable())
            return;
        saveFields();
        super.applyChanges();
    }

    private void buildUi() {
        //<editor-fold desc='UI Construction'>
        ContentPanel bindingPanel = new ContentPanel();
        SectionHeader sectionHeader1 = new SectionHeader();
        MnemonicLabel nameLabel = new MnemonicLabel();
        nameField = new TextField();
        SectionHeader sectionHeader2 = new SectionHeader();
        boundCheckBox = new CheckBox();
        SectionHeader sectionHeader3 = new SectionHeader();
        MnemonicLabel variableModifiersLabel = new MnemonicLabel();
        modifiersField = new ModifierComboBox();
        localCheckBox = new CheckBox();
        Spacer verticalSpacer = new Spacer();

        //======== this ========
        Container contentPane = getContentArea();
        contentPane.setLayout(new BorderLayout());

        //======== bindingPanel ========
        {
            // Three columns: a fixed indent, a label column at least 100 wide, and a growing field
            // column starting at 300. Eight rows, with unrelated gaps between the three sections;
            // the push gap before the last row sends the spacer to the bottom so the sections stay
            // at the top.
            bindingPanel.setLayout(new MigLayout(
                "insets 0",
                // columns
                "[indent!,fill]" +
                "0" +
                "[100:n]" +
                "[300,grow,fill]",
                // rows
                "[center]" +
                "[center]" +
                "unrel" +
                "[center]" +
                "[center]" +
                "unrel" +
                "[center]" +
                "[center]" +
                "[center]" +
                "unrel:push" +
                "[16:n,fill]"));

            //---- sectionHeader1 ----
            sectionHeader1.setTitle("Identification");
            // Section headers span all three columns from column 0, so they sit left of the
            // indented labels.
            bindingPanel.add(sectionHeader1, "cell 0 0 3 1");

            //---- nameLabel ----
            nameLabel.setTextWithMnemonic("&Name:");
            nameLabel.setLabelFor(nameField);
            bindingPanel.add(nameLabel, "cell 1 1");

            //---- nameField ----
            nameField.setColumns(20);
            nameField.setSelectAllOnFocus(true);
            bindingPanel.add(nameField, "cell 2 1");

            //---- sectionHeader2 ----
            sectionHeader2.setTitle("Miscellaneous");
            bindingPanel.add(sectionHeader2, "cell 0 2 3 1");

            //---- boundCheckBox ----
            boundCheckBox.setTextWithMnemonic("&Bound");
            // Check boxes have no separate label, so they span the label and field columns.
            bindingPanel.add(boundCheckBox, "cell 1 3 2 1");

            //---- sectionHeader3 ----
            sectionHeader3.setTitle("Code Generation");
            bindingPanel.add(sectionHeader3, "cell 0 4 3 1");

            //---- variableModifiersLabel ----
            variableModifiersLabel.setTextWithMnemonic("Variable modifiers:");
            bindingPanel.add(variableModifiersLabel, "cell 1 5");

            //---- modifiersField ----
            modifiersField.setTitle("Variable Modifiers");
            bindingPanel.add(modifiersField, "cell 2 5");

            //---- localCheckBox ----
            localCheckBox.setTextWithMnemonic("&Use local variable");
            bindingPanel.add(localCheckBox, "cell 1 6 2 1");
            bindingPanel.add(verticalSpacer, "cell 0 7 3 1");
        }
        contentPane.add(bindingPanel, BorderLayout.CENTER);
        //</editor-fold>
    }
}
