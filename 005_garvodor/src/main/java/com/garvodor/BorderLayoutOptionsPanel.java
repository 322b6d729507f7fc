/*
 * Edits the horizontal and vertical gaps of a BorderLayout. The equal-gaps box starts selected.
 * While it is selected, the vertical spinner is disabled and copies the horizontal value on every
 * change. save writes both spinner values as hgap and vgap into the layout manager.
 */
package com.garvodor;

import com.garvodor.model.FormLayoutManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class BorderLayoutOptionsPanel extends JPanel implements LayoutSaver, ActionListener, ChangeListener {
    private IntSpinner horizontalGapSpinner;
    private IntSpinner verticalGapSpinner;
    private CheckBox equalGapsCheckBox;

    /**
     * Listeners are attached after initComponents, so the setup values do not reach these
     * handlers. The direct actionPerformed call then applies the initial checkbox state, disabling
     * the vertical spinner and copying the horizontal value.
     */
    BorderLayoutOptionsPanel() {
        initComponents();

        // Only the horizontal spinner is listened to, because the vertical one is mirrored from
        // it.
        horizontalGapSpinner.addChangeListener(this);
        equalGapsCheckBox.addActionListener(this);

        actionPerformed(null);
    }

    @Override
    public void save(FormLayoutManager layout, boolean preview) {
        // When equal gaps is selected, the vertical value already equals the horizontal one, so
        // both are written as shown. The 0 passed alongside is the same value the handler uses as
        // default when reading the gaps.
        int hgap = horizontalGapSpinner.getIntValue();
        int vgap = verticalGapSpinner.getIntValue();

        layout.setPropertyInt("hgap", hgap, 0);
        layout.setPropertyInt("vgap", vgap, 0);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clearing the box re-enables the vertical spinner and keeps its current value. The event
        // argument is not read, which lets the constructor pass null.
        boolean equal = equalGapsCheckBox.isSelected();
        verticalGapSpinner.setEnabled(!equal);
        if (equal)
            verticalGapSpinner.setValue(horizontalGapSpinner.getValue());
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Keeps the vertical gap equal to the horizontal one while the box is selected.
        if (equalGapsCheckBox.isSelected())
            verticalGapSpinner.setValue(horizontalGapSpinner.getValue());
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        SectionHeader sectionHeader1 = new SectionHeader();
        MnemonicLabel horizontalGapLabel = new MnemonicLabel();
        horizontalGapSpinner = new IntSpinner();
        JLabel horizontalGapUnitLabel = new JLabel();
        MnemonicLabel verticalGapLabel = new MnemonicLabel();
        verticalGapSpinner = new IntSpinner();
        JLabel verticalGapUnitLabel = new JLabel();
        equalGapsCheckBox = new CheckBox();

        // ======== this ========
        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[indent!,fill]" +
            "0[100:n][50,fill][grow]",
            // rows
            "[center]" +
            "[center]" +
            "[center]" +
            "[center]"));

        // ---- sectionHeader1 ----
        sectionHeader1.setTitle("BorderLayout options");
        // The layout has four columns: an indent column, a label column at least 100 wide, a 50
        // pixel spinner column and a growing column for the unit labels. The header spans all four
        // columns of row 0, and the rows below use columns 1 to 3.
        add(sectionHeader1, "cell 0 0 4 1");

        // ---- horizontalGapLabel ----
        horizontalGapLabel.setTextWithMnemonic("&Horizontal gap:");
        horizontalGapLabel.setLabelFor(horizontalGapSpinner);
        add(horizontalGapLabel, "cell 1 1");

        // ---- horizontalGapSpinner ----
        horizontalGapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        // The model set just above starts at 0, allows no negative value and has no upper limit.
        add(horizontalGapSpinner, "cell 2 1");

        // ---- horizontalGapUnitLabel ----
        horizontalGapUnitLabel.setText("pixel");
        add(horizontalGapUnitLabel, "cell 3 1");

        // ---- verticalGapLabel ----
        verticalGapLabel.setTextWithMnemonic("&Vertical gap:");
        verticalGapLabel.setLabelFor(verticalGapSpinner);
        add(verticalGapLabel, "cell 1 2");

        // ---- verticalGapSpinner ----
        verticalGapSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
        add(verticalGapSpinner, "cell 2 2");

        // ---- verticalGapUnitLabel ----
        verticalGapUnitLabel.setText("pixel");
        add(verticalGapUnitLabel, "cell 3 2");

        // ---- equalGapsCheckBox ----
        equalGapsCheckBox.setTextWithMnemonic("&equal gaps");
        // Starting selected keeps the gaps equal until the user clears the box.
        equalGapsCheckBox.setSelected(true);
        add(equalGapsCheckBox, "cell 1 3");
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }
}
