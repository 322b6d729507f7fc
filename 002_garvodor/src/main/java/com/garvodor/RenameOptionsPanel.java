/*
 * Panel with two stacked check boxes for rename options, one for updating textual occurrences and
 * one for preview. They sit in a single left-aligned MigLayout column with no insets, and callers
 * read the package-visible fields.
 */
package com.garvodor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class RenameOptionsPanel extends JPanel {
    MnemonicCheckBox updateTextCheckBox;
    MnemonicCheckBox previewCheckBox;

    RenameOptionsPanel() {
        super();
        buildUi();
    }

    private void buildUi() {
        updateTextCheckBox = new MnemonicCheckBox();
        previewCheckBox = new MnemonicCheckBox();

        // With hidemode 3, a hidden check box takes no space, so the other row moves up.
        setLayout(new MigLayout(
                "insets 0,hidemode 3",
                // columns
                "[left]",
                // rows
                "[]" +
                "[]"));

        //---- updateTextCheckBox ----
        updateTextCheckBox.setTextWithMnemonic("Update &textual occurrences in comments and strings (forces preview)");
        add(updateTextCheckBox, "cell 0 0");

        //---- previewCheckBox ----
        previewCheckBox.setTextWithMnemonic("Previe&w");
        add(previewCheckBox, "cell 0 1");
    }
}
