/*
 * Shows look-and-feel entries in a sorted, single-selection list inside a dialog, and
 * getSelectedLookAndFeel reads back the chosen entry. While nothing is selected a validation error
 * is set on the list, and it is cleared once a selection exists. The check runs on every selection
 * change and again when the dialog becomes displayable. buildUi has to run before the constructor
 * sets the model, listener and renderer, because it creates the list.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

class LookAndFeelDialog
        extends ModelRefresher {
    private SelectionList<LookAndFeelEntry> lookAndFeelList;
    final LookAndFeelSettings ownerDialog;

    /**
     * Starts true so the first check on an empty list sees a transition: old true, new false, so
     * the error is set.
     */
    private boolean hasSelection = true;

    LookAndFeelDialog(LookAndFeelSettings ownerDialog, Component owner, LookAndFeelEntry[] lookAndFeels) {
        super(owner);
        this.ownerDialog = ownerDialog;

        // lookAndFeelList is null until buildUi creates it.
        buildUi();
        setHelpId("ui.preferences.lookandfeels");

        lookAndFeelList.setModel(new SortedListModel<>(lookAndFeels));
        // Each selection change runs the check, which only acts on a transition between empty and
        // non-empty.
        lookAndFeelList.getSelectionModel().addListSelectionListener(e -> updateSelectionState());
        lookAndFeelList.setCellRenderer(new LookAndFeelCellRenderer(this, ownerDialog));
    }

    /**
     * The list allows a single selection only, so this is the one chosen entry or null.
     */
    LookAndFeelEntry getSelectedLookAndFeel() {
        return lookAndFeelList.getSelectedValue();
    }

    private void updateSelectionState() {
        boolean oldState = hasSelection;
        hasSelection = !lookAndFeelList.isSelectionEmpty();
        // Acts only on transitions, so repeated events with the same state neither set nor clear
        // the error again.
        if (oldState != hasSelection) {
            if (!hasSelection)
                getValidation().setError((Object)lookAndFeelList, 0,
                    ValidationError.NO_SELECTION);
            else
                getValidation().clearError(lookAndFeelList, 0);
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();

        // Runs once the dialog is displayable, so an initially empty selection shows the error
        // without waiting for a selection event.
        updateSelectionState();
    }

    private void buildUi() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        MnemonicLabel label1 = new MnemonicLabel();
        JScrollPane scrollPane1 = new JScrollPane();
        lookAndFeelList = new SelectionList<>();
        JLabel label2 = new JLabel();

        //======== this ========
        setTitle("Choose Look and Feel");
        Container contentPane = getDialogContent();
        // One column at least 300 wide that grows and fills; of the three rows, only the middle
        // one, holding the list, grows.
        contentPane.setLayout(new MigLayout("insets 0", "[300:n,grow,fill]", "[][grow,fill][]"));

        //---- label1 ----
        label1.setTextWithMnemonic("&Found look and feels:");
        label1.setLabelFor(lookAndFeelList);
        contentPane.add(label1, "cell 0 0");

        //---- lookAndFeelList ----
        lookAndFeelList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane1.setViewportView(lookAndFeelList);
        contentPane.add(scrollPane1, "cell 0 1");

        //---- label2 ----
        label2.setText("Please choose one look and feel.");
        contentPane.add(label2, "cell 0 2");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
