/*
 * Dialog for renaming a form component and, when code generation is on for the form, editing its
 * generated variable name and local-variable flag. The constructor collects the components the
 * model visitor reaches, leaving out FormRoot nodes, into a list that the previous and next
 * buttons step through. showComponent loads one component into the fields and records the original
 * values that updateStatus, updateRefactorState and applyNames compare against. handleButton saves
 * preferences, then applyRename validates the names and may ask the editor host to confirm a
 * refactoring before applyNames writes them. Its callback then either moves to a neighbour
 * component or lets the base dialog finish.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormComponentVisitor;
import com.garvodor.model.FormRoot;
import com.garvodor.model.FormSelectable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Rename component dialog.
 */
class ComponentRenamePanel extends StandardDialog {
    /**
     * Button ids given to createButton and recognised in handleButton; MOVE_UP steps one entry
     * back in siblings and MOVE_DOWN one entry forward.
     */
    static final int MOVE_UP = 100;
    static final int MOVE_DOWN = 101;

    /**
     * Preferences key for the refactor check box; loadPreferences reads it with a default of false
     * and savePreferences writes it before every rename attempt.
     */
    private static final String REFACTOR_PREF_KEY = "rename.refactor";

    private final DesignContext context;
    /**
     * Null when code generation is off or the form has no file yet; otherwise it keeps the result
     * of getJavaFile even when that file does not exist.
     */
    private final FileEntry javaFile;
    /**
     * Non-null only when code generation is on, the Java file exists and the platform adapts to
     * FormEditorHost; every refactoring step checks it first.
     */
    private final FormEditorHost editorHost;

    private JButton previousButton;
    private JButton nextButton;
    /**
     * Components in visitor order without FormRoot nodes; the current component's index here
     * decides which move buttons are enabled and where a move goes.
     */
    private final ArrayList<FormComponent> siblings = new ArrayList<>();

    private FormComponent component;
    /**
     * Values captured by showComponent for the current component, so later edits can be compared
     * with what was loaded.
     */
    private String originalName;
    /**
     * Null when the component has no explicit variable name, in which case the component name
     * serves as the variable name.
     */
    private String originalVariableName;
    private boolean originalLocal;
    /**
     * Form-wide default for local variables, also passed as the default when applyNames writes the
     * local flag.
     */
    private boolean defaultLocal;
    /**
     * True while the name and variable fields hold identical text; while it holds, edits to the
     * name are copied into the variable field.
     */
    private boolean namesMatch;

    ComponentRenamePanel(Component owner, DesignContext context, FormComponent component) {
        super(owner);
        this.context = context;

        // Must run first, because the code-generation branch below hides, fills and wires the
        // fields it creates.
        initComponents();
        setTitle(Messages4.getString(17920));

        if (CodeGenOptions.isGenerateCodeFor(context)) {
            // an untitled form (not saved yet) has no Java file
            javaFile = (context.getFormFile() != null) ? FormFileUtils.getJavaFile(context.getFormFile()) : null;
            if (javaFile != null && javaFile.exists()) {
                // The host exists only if a platform is present and can adapt to FormEditorHost;
                // without it refactoring is not offered.
                editorHost = (AppContext.getPlatform() != null) ? AppContext.getPlatform().adaptTo(FormEditorHost.class) : null;

                if (editorHost != null) {
                    // The host's own UI goes into supportPanel, below the check boxes.
                    Component c = editorHost.getComponent();
                    if (c != null)
                        supportPanel.add(c);

                    // Toggling either check box can change whether refactoring is allowed, so both
                    // re-evaluate it.
                    localVariableCheckBox.addChangeListener(e -> updateRefactorState());
                    refactorCheckBox.addChangeListener(e -> updateRefactorState());
                }
            } else
                editorHost = null;
        } else {
            // With code generation off, the variable widgets are hidden; hidemode 3 in the layout
            // lets their rows collapse.
            javaFile = null;
            editorHost = null;
            codeGenLabel.setVisible(false);
            variableLabel.setVisible(false);
            variableField.setVisible(false);
            localVariableCheckBox.setVisible(false);
        }

        // No host means refactoring can never run, so the check box is hidden in every branch that
        // leaves editorHost null.
        if (editorHost == null)
            refactorCheckBox.setVisible(false);

        // Created before showComponent, which enables and disables them; addButtons places them in
        // the button bar.
        previousButton = createButton(MOVE_UP, Messages4.getString(17921));
        nextButton = createButton(MOVE_DOWN, Messages4.getString(17922));

        // FormRoot nodes are skipped so previous and next move only among real components.
        component.getModel().accept((FormComponentVisitor) (visitedComponent) -> {
            if (!(visitedComponent instanceof FormRoot))
                siblings.add(visitedComponent);
            return true;
        });

        showComponent(component);

        // Runs after showComponent so that restoring the refactor check box fires its change
        // listener and updateRefactorState sees fully loaded fields.
        loadPreferences();
    }

    /**
     * Loads one component into the fields and records the originals; it is called again whenever
     * the user moves to a neighbour component.
     */
    private void showComponent(FormComponent component) {
        this.component = component;

        originalName = component.getName();
        nameField.setText(originalName);
        // Selecting the whole name lets the user type a new name straight away.
        nameField.selectAll();
        classField.setText(component.getClassName());

        if (CodeGenOptions.isGenerateCodeFor(context)) {
            originalVariableName = component.getAuxiliaryPropertyString("JavaCodeGenerator.variableName", null);
            // The root's auxiliary property overrides the class-based default from
            // ModelUtil.isLocalByDefault, which also depends on the source compatibility level.
            defaultLocal = context.getFormModel().getRoot().getAuxiliaryPropertyBoolean(
                "JavaCodeGenerator.defaultVariableLocal",
                ModelUtil.isLocalByDefault(component.getClassName(), context.getSourceCompatibility()));
            originalLocal = component.getAuxiliaryPropertyBoolean("JavaCodeGenerator.variableLocal", defaultLocal);

            // For example, with no stored variable name and component name "button1", the variable
            // field shows "button1".
            String varName = (originalVariableName != null) ? originalVariableName : originalName;
            variableField.setText(varName);

            localVariableCheckBox.setSelected(originalLocal);

            // update names match; used by name listener below
            syncNameMatch();

            // copy component name to variable name if variable name still matches component name
            nameField.addChangeListener((e) -> {
                // Example: name and variable both "button1"; typing "okButton" into the name also
                // sets the variable to "okButton". Once they differ, each edit only rechecks, so
                // copying resumes when the two match again.
                if (namesMatch)
                    variableField.setText(nameField.getText());
                else
                    syncNameMatch();
            });

            // update names match; used by variable listener below
            variableField.addChangeListener((e) -> syncNameMatch());

            updateRefactorState();

            if (editorHost != null) {
                // The host receives the Java file, the parent's variable name and the variable
                // name now shown.
                String parent = ComponentSelectionUtil.getVariableName(component.getParent());
                editorHost.reportProblem(javaFile, parent, varName);
            }
        }

        // enable/disable move buttons
        int idx = siblings.indexOf(component);
        // Example: with 3 siblings, index 0 disables previous and index 2 disables next.
        previousButton.setEnabled(idx > 0);
        nextButton.setEnabled(idx < siblings.size() - 1);

        updateStatus();
    }

    @Override
    protected JComponent createContentPanel() {
        return panel;
    }

    private void syncNameMatch() {
        // Exact, case-sensitive comparison of the two fields.
        namesMatch = nameField.getText().equals(variableField.getText());
    }

    /**
     * Refactoring is only offered when the component was a field and stays one, and when neither
     * the old nor the new variable name is "this".
     */
    private void updateRefactorState() {
        if (editorHost == null)
            return;

        // The old name is the stored variable name, or the component name if none is stored.
        String oldName = StringUtils.defaultIfNull(originalVariableName, originalName);
        // An empty variable field means the component name will be used, for example an empty
        // field with name "okButton" gives "okButton".
        String newName = StringUtils.defaultIfNull(
            StringUtils.emptyToNull(variableField.getText()),
            nameField.getText());

        // Example: not local before, local box unchecked, old "button1", new "okButton" makes this
        // true; checking "Use local variable" makes it false.
        boolean enabled = (!originalLocal
                           && !localVariableCheckBox.isSelected()
                           && !"this".equals(oldName)
                           && !"this".equals(newName));

        refactorCheckBox.setEnabled(enabled);

        // The host runs only while refactoring is both allowed and chosen.
        editorHost.setActive(enabled && refactorCheckBox.isSelected());
    }

    /** Updates the OK button status depending on whether something has changed. */
    private void updateStatus() {
        String name = nameField.getText();
        String varName = StringUtils.defaultIfNull(
            StringUtils.emptyToNull(variableField.getText()),
            name);

        // Example: name, effective variable name and local flag all equal their originals makes
        // changed false, so the root pane gets the "not changed" status.
        boolean changed = !(name.equals(originalName) &&
                            varName.equals(StringUtils.defaultIfNull(originalVariableName, originalName)) &&
                            (localVariableCheckBox.isSelected() == originalLocal));

        if (changed)
            SelectionHighlighter.clearItemStatus(getRootPane(), 0);
        else
            SelectionHighlighter.setItemStatus(getRootPane(), 0, new SimpleStatus( "not changed", null ) );

        // Name or variable edits can introduce or remove "this", so refactoring availability is
        // rechecked on every change.
        updateRefactorState();
    }

    @Override
    protected void addButtons(MigButtonBar buttonBar) {
        // The move buttons come before the buttons added by the base dialog.
        buttonBar.addComponents(previousButton, nextButton);
        super.addButtons(buttonBar);
    }

    @Override
    public void handleButton(int id) {
        // Id 1 goes straight to the base dialog, with no preference save and no rename.
        if (id == 1) {
            super.handleButton(id);
            return;
        }

        // save preferences before applying the changes
        savePreferences();

        // The rename may finish later if the host asks for confirmation, so moving or closing
        // happens only inside the callback and only after success.
        applyRename((success) -> {
            if (!success)
                return;

            if (id == MOVE_UP || id == MOVE_DOWN) {
                int dir = (id == MOVE_UP) ? -1 : 1;
                // Example: current index 2 with MOVE_UP gives index 1.
                int idx = siblings.indexOf(component) + dir;

                // At either end of the list the dialog stays on the current component after its
                // rename has been applied.
                if (idx >= 0 && idx < siblings.size()) {
                    FormComponent newComponent = siblings.get(idx);
                    showComponent(newComponent);
                    // Keeps the designer's selection in step with the component shown in the
                    // dialog.
                    context.select((FormSelectable) newComponent);
                    nameField.requestFocusInWindow();
                }
            } else
                super.handleButton(id);
        });
    }

    private void applyRename(Consumer<Boolean> callback) {
        String newName = nameField.getText();
        String newVarName = StringUtils.emptyToNull(variableField.getText());

        Component focusComponent = null;
        try {
            // An unchanged name skips validation, so a name the validator would reject today can
            // still be kept.
            if (!newName.equals(originalName)) {
                focusComponent = nameField;
                // Top-level means the parent is the form root; this flag is passed to the
                // validator.
                boolean topLevel = (component.getParent() instanceof FormRoot);
                context.getNameValidator().checkName(newName, topLevel);
            }

            // The variable name is only checked when code generation is on, the field is not empty
            // and it is not "this".
            if (CodeGenOptions.isGenerateCodeFor(context) &&
                newVarName != null &&
                !"this".equals(newVarName))
            {
                focusComponent = variableField;
                ComponentCreator.checkVariableName(variableField.getText());
            }
        } catch (IllegalArgumentException ex) {
            // The validator's exception message becomes the error text.
            Dialogs.showError(nameField,
                Messages4.getString(9222),
                ex.getMessage());
            // focusComponent names the field whose check was running when the exception came; for
            // example, a valid name with an invalid variable gives variableField.
            if (focusComponent != null)
                focusComponent.requestFocus();
            // Reporting false makes handleButton's callback return, so the dialog stays open on
            // the same component.
            callback.accept(false);
            return;
        }

        if (editorHost != null &&
            refactorCheckBox.isEnabled() &&
            refactorCheckBox.isSelected())
        {
            // Both the old and the new name fall back to the component name when no variable name
            // is given.
            String oldName = StringUtils.defaultIfNull(originalVariableName, originalName);
            String optionsName = StringUtils.defaultIfNull(newVarName, newName);
            // Confirmation is only requested for a real rename that does not involve "this";
            // otherwise the names are applied below without it.
            if (!optionsName.equals(oldName) &&
                !"this".equals(oldName) &&
                !"this".equals(optionsName))
            {
                // The host decides asynchronously; names are written only when it accepts, and the
                // callback gets the same answer.
                editorHost.confirmOption(optionsName, (accepted) -> {
                    if (accepted)
                        applyNames(newName, newVarName);
                    callback.accept(accepted);
                });
                // Returns so that the direct apply below does not also run.
                return;
            }
        }

        applyNames(newName, newVarName);
        callback.accept(true);
    }

    private void applyNames(String newName, String newVarName) {
        // The name is written only when it differs from both the loaded original and the
        // component's current name.
        if (!newName.equals(originalName) &&
            !newName.equals(component.getName()))
        {
            component.setName(newName);
        }

        if (CodeGenOptions.isGenerateCodeFor(context)) {
            // A variable name equal to the component name is stored as null, so the variable
            // follows the name. For example, name and variable both "okButton" store null.
            if (newName.equals(newVarName))
                newVarName = null;

            // Written only when the value differs from both the original and the current property,
            // which avoids writes that change nothing.
            if (!StringUtils.objectsEqual( newVarName, originalVariableName )
                && !StringUtils.objectsEqual( newVarName, component.auxiliary().getPropertyString( "JavaCodeGenerator.variableName" ) ) )
                component.auxiliary().setPropertyString( "JavaCodeGenerator.variableName", newVarName );

            boolean newLocal = localVariableCheckBox.isSelected();
            // The flag is written only when toggled, with defaultLocal given as the default value.
            if (newLocal != originalLocal)
                component.auxiliary().setPropertyBoolean("JavaCodeGenerator.variableLocal", newLocal, defaultLocal);
        }
    }

    private void loadPreferences() {
        Preferences prefs = AppContext.getInstance().getPreferences();

        // With no stored preference, refactoring starts unchecked.
        refactorCheckBox.setSelected( prefs.getBoolean( REFACTOR_PREF_KEY, false ) );

        // The host restores its own options from the same preferences node.
        if (editorHost != null)
            editorHost.loadPreferences(prefs);
    }

    private void savePreferences() {
        Preferences prefs = AppContext.getInstance().getPreferences();

        // Saved with false as the default value passed to putBooleanOrRemove.
        PreferencesUtils.putBooleanOrRemove( prefs, REFACTOR_PREF_KEY, refactorCheckBox.isSelected(), false );

        if (editorHost != null)
            editorHost.savePreferences(prefs);
    }

    /**
     * Builds the dialog's widgets; the constructor and showComponent expect every field created
     * here to exist.
     */
    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        panel = new JPanel();
        MnemonicLabel nameLabel = new MnemonicLabel();
        nameField = new TextField();
        MnemonicLabel classLabel = new MnemonicLabel();
        classField = new TextField();
        codeGenLabel = new SectionHeader();
        variableLabel = new MnemonicLabel();
        variableField = new TextField();
        localVariableCheckBox = new MnemonicCheckBox();
        refactorCheckBox = new MnemonicCheckBox();
        supportPanel = new JPanel();

        //======== panel ========
        {
            // Two columns with minimum widths of 75 and 200, the second growing; hidemode 3 makes
            // hidden widgets take no space.
            panel.setLayout(new MigLayout(
                "insets 0,hidemode 3",
                // columns
                "[75:n,fill]" +
                "[200:n,grow,fill]",
                // rows
                "[center]" +
                "[center]" +
                "para" +
                "[]" +
                "[center]" +
                "[]" +
                "[]" +
                "[fill]"));

            //---- nameLabel ----
            nameLabel.setTextWithMnemonic("Na&me:");
            nameLabel.setLabelFor(nameField);
            panel.add(nameLabel, "cell 0 0");

            //---- nameField ----
            nameField.setSelectAllOnFocus(true);
            nameField.setColumns(30);
            // Every name edit recomputes the changed status and the refactoring availability.
            nameField.addChangeListener((e) -> updateStatus());
            panel.add(nameField, "cell 1 0");

            //---- classLabel ----
            classLabel.setTextWithMnemonic("Class:");
            panel.add(classLabel, "cell 0 1");

            //---- classField ----
            classField.setEditable(false);
            classField.setColumns(30);
            panel.add(classField, "cell 1 1");

            //---- codeGenLabel ----
            codeGenLabel.setHeaderText("Code generation");
            panel.add(codeGenLabel, "cell 0 2 2 1");

            //---- variableLabel ----
            variableLabel.setTextWithMnemonic("&Variable name:");
            variableLabel.setLabelFor(variableField);
            panel.add(variableLabel, "cell 0 3");

            //---- variableField ----
            variableField.setColumns(30);
            variableField.addChangeListener((e) -> updateStatus());
            panel.add(variableField, "cell 1 3");

            //---- localVariableCheckBox ----
            localVariableCheckBox.setTextWithMnemonic("&Use local variable");
            // The local flag counts toward the changed status just as the text fields do.
            localVariableCheckBox.addActionListener((e) -> updateStatus());
            panel.add(localVariableCheckBox, "cell 0 4 2 1,alignx left,growx 0");

            //---- refactorCheckBox ----
            refactorCheckBox.setTextWithMnemonic("Use &refactoring");
            panel.add(refactorCheckBox, "cell 0 5 2 1,alignx left,growx 0");

            //======== supportPanel ========
            {
                supportPanel.setLayout(new BorderLayout());
            }
            // supportPanel spans both columns and receives the host component in the constructor.
            panel.add(supportPanel, "pad 0 para 0 0,cell 0 6 2 1");
        }
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    // JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
    private JPanel panel;
    private TextField nameField;
    private TextField classField;
    private SectionHeader codeGenLabel;
    private MnemonicLabel variableLabel;
    private TextField variableField;
    private MnemonicCheckBox localVariableCheckBox;
    private MnemonicCheckBox refactorCheckBox;
    private JPanel supportPanel;
    // JFormDesigner - End of variables declaration  //GEN-END:variables
}
