/*
 * Panel for entering a superclass name in a text field, either by typing or with a Browse button.
 * The button opens a ClassChooserDialog limited to non-abstract classes, with interfaces excluded.
 * Only when showDialog returns 0 is the chosen class name copied into the field. Label, field and
 * button share one MigLayout row.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class SuperclassChooserPanel extends JPanel {
    HintTextField superclassField;
    private com.garvodor.ChooseButton browseButton;

    SuperclassChooserPanel() {
        super();
        initComponents();
        browseButton.addActionListener(e -> browseForClass());
    }

    private void browseForClass() {
        ClassChooserDialog dlg = new ClassChooserDialog(this);
        dlg.setTitle(LocalizedStrings2.getString(262));
        dlg.setMessage(LocalizedStrings2.getString(263));
        dlg.setButtonText(LocalizedStrings2.getString(264));
        dlg.setAllowInterfaces(false);
        dlg.setScope(ScopeType.CLASS_TYPE);
        dlg.setAllowAbstract(false);
        // Any result other than 0 leaves the field's text unchanged.
        if (dlg
            .showDialog() != 0)
            return;
        superclassField.setText(dlg.getClassName());
    }

    /**
     * This method initializes this
     */
    private void initComponents() {
        StyledLabel label1 = new StyledLabel();
        superclassField = new HintTextField();
        browseButton = new ChooseButton();

        // The middle column grows and fills, so the field takes any spare width while the label
        // and button keep their preferred sizes.
        setLayout(new MigLayout("insets fw", "[][grow,fill][]", "[center]"));
        {
            label1.setTextWithMnemonic("&Superclass name:");
            // Linking the label to the field lets the label's mnemonic move focus into the field.
            label1.setLabelFor(superclassField);
            add(label1, "cell 0 0");
        }

        {
            superclassField.setHighlighted(true);
            // Thirty columns sets the field's preferred width.
            superclassField.setColumns(30);
            add(superclassField, "cell 1 0");
        }

        {
            browseButton.setTextWithMnemonic("&Browse...");
            add(browseButton, "cell 2 0");
        }
    }

}
