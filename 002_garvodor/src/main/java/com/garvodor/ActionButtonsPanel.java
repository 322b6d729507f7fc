/*
 * Shows a license status label above two buttons whose text and behaviour come from a dialog
 * action and a window action, both built on the same license holder. The panel reads the holder
 * again once at construction and again after each run of the second action. While the holder is
 * locked, all three controls are hidden. The first button is enabled only when a license exists,
 * and the label shows the verifier's status text for that license. buildUI must run before the
 * actions are wired, because it creates the fields they use.
 */
package com.garvodor;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a status label and two action buttons.
 */
public class ActionButtonsPanel extends JPanel {
    private final LicenseHolder owner;
    private final WindowAction editAction;

    public ActionButtonsPanel(LicenseHolder owner) {
        this.owner = owner;

        buildUI();

        ShowDialogAction showDialogAction = new ShowDialogAction(owner);
        editAction = new WindowAction(owner);

        firstButton.setText((String) showDialogAction.getValue(Action.NAME));
        secondButton.setText((String) editAction.getValue(Action.NAME));

        firstButton.addActionListener(showDialogAction);
        // Calling updateState after the edit action makes any change it made to the lock or
        // license visible at once.
        secondButton.addActionListener(event -> {
            editAction.actionPerformed(event);
            updateState();
        });

        updateState();
    }

    private void updateState() {
        boolean locked = owner.isLocked();
        statusLabel.setVisible(!locked);
        firstButton.setVisible(!locked);
        secondButton.setVisible(!locked);

        firstButton.setEnabled(owner.getLicense() != null);
        statusLabel.setText(LicenseVerifier.getStatusText(owner.getLicense()));
    }

    private void buildUI() {
        statusLabel = new JLabel();
        firstButton = new ChooseButton();
        secondButton = new ChooseButton();

        // hidemode 3 removes hidden components from the layout, so a locked holder collapses the
        // panel. Both buttons share cell 0 1 and so sit side by side in one row.
        setLayout(new MigLayout(
            "insets para fw 0 0,hidemode 3",
            // columns
            "[grow]",
            // rows
            "[center]para[center]"));

        add(statusLabel, "cell 0 0,growx");
        add(firstButton, "cell 0 1,width button");
        add(secondButton, "cell 0 1,width button");
    }

    private JLabel statusLabel;
    private ChooseButton firstButton;
    private ChooseButton secondButton;
}
