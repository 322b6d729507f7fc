/*
 * A MigLayout panel with a section header and one checkbox. When asked to save, it stores the
 * checkbox's selected state as the boolean "autoSize" property of the FormLayoutManager it is
 * given.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class AutoSizeOptionsPanel extends JPanel implements LayoutSaver {
    final ComponentCopier owner;
    private CheckBox autoSizeCheckBox;

    AutoSizeOptionsPanel( ComponentCopier owner ) {
        this.owner = owner;
        // initComponents creates the checkbox, so it must run before the field is used here.
        initComponents();
        autoSizeCheckBox.setSelected(true);
    }

    // Implement LayoutSaver

    @Override
    public void save( FormLayoutManager nullLayout, boolean autoSize ) {
        nullLayout.setPropertyBoolean("autoSize", autoSizeCheckBox.isSelected(), true);
    }

    private void initComponents() {
        SectionHeader sectionHeader1 = new SectionHeader();
        autoSizeCheckBox = new CheckBox();

        //======== this ========
        setLayout(new MigLayout(
                "insets 0",
                // columns
                "[indent!,fill]" +
                        "0" +
                        "[100:n]" +
                        "[grow]",
                // rows
                "[center]" +
                        "[center]"));

        //---- sectionHeader1 ----
        sectionHeader1.setHeaderText("null layout options");
        // The header spans three columns of the first row. The checkbox sits in column 1 of the
        // second row, after the fixed indent column.
        add(sectionHeader1, "cell 0 0 3 1");

        //---- autoSizeCheckBox ----
        autoSizeCheckBox.setMnemonicText("&auto-size");
        autoSizeCheckBox.setSelected(true);
        add(autoSizeCheckBox, "cell 1 1");
    }


}
