/*
 * A dialog that lists the look and feels found, in a sorted single-selection list.
 * getSelectedEntry() returns the user's pick. The default button is enabled only while an item is
 * selected. updateSelectionState() enforces this on every selection change and once more from
 * addNotify(), so an empty initial selection disables the button as soon as the dialog is
 * realized.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

class LookAndFeelChooserPage
        extends StandardDialog {
    /**
     * Starts true, so the first updateSelectionState() call with nothing selected sees a change
     * and disables the default button.
     */
    private boolean hadSelection = true;
    final LookAndFeelsPanel owner;

    LookAndFeelChooserPage(LookAndFeelsPanel owner, Component parentComp, LabeledValue[] items) {
        super(parentComp);
        this.owner = owner;

        initComponents();

        setHelpId("ui.preferences.lookandfeels");

        lookAndFeelList.setModel(new SortedListModel<>(items));
        // Listens on the selection model, so both user clicks and programmatic selection changes
        // reach updateSelectionState().
        lookAndFeelList.getSelectionModel().addListSelectionListener(e -> updateSelectionState());
        lookAndFeelList.setCellRenderer(new LookAndFeelCellRenderer2(this, owner));
    }

    /**
     * Returns null when nothing is selected; the disabled default button normally prevents
     * confirming in that state.
     */
    LabeledValue getSelectedEntry() {
        return lookAndFeelList.getSelectedValue();
    }

    private void updateSelectionState() {
        // The button is toggled only when the list moves between empty and non-empty selection.
        // This relies on the root pane having a default button.
        boolean bakHadSelection = hadSelection;
        hadSelection = !lookAndFeelList.isSelectionEmpty();
        if (bakHadSelection != hadSelection) {
            if (!hadSelection)
                getRootPane().getDefaultButton().setEnabled(false);
            else
                getRootPane().getDefaultButton().setEnabled(true);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Runs after super.addNotify(), once the dialog is realized, to apply the initial
        // selection state to the default button.
        updateSelectionState();
    }

    private void initComponents() {
        MnemonicLabel lookAndFeelsLabel = new MnemonicLabel();
        JScrollPane scrollPane1 = new JScrollPane();
        lookAndFeelList = new ListBase<>();
        JLabel infoLabel = new JLabel();

        //======== this ========
        setTitle("Choose Look and Feel");
        Container contentPane = getContentPanel();
        contentPane.setLayout(new MigLayout(
                "insets 0",
                // columns
                "[300:n,grow,fill]",
                // rows
                "[]" +
                        "[grow,fill]" +
                        "[]"));

        //---- lookAndFeelsLabel ----
        lookAndFeelsLabel.setTextWithMnemonic("&Found look and feels:");
        lookAndFeelsLabel.setLabelFor(lookAndFeelList);
        contentPane.add(lookAndFeelsLabel, "cell 0 0");

        //---- lookAndFeelList ----
        lookAndFeelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane1.setViewportView(lookAndFeelList);
        contentPane.add(scrollPane1, "cell 0 1");

        //---- infoLabel ----
        infoLabel.setText("Please choose one look and feel.");
        contentPane.add(infoLabel, "cell 0 2");
    }

    private ListBase<LabeledValue> lookAndFeelList;
}
