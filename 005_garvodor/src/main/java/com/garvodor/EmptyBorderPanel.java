/*
 * Edits an EmptyBorder through four integer spinners for the top, left, bottom and right insets in
 * pixels. setEditedBorder reads the insets of an existing border into the spinners, and getBorder2
 * builds a new EmptyBorder from their current values. Any spinner change is reported as a
 * "borderChanged" property change while the panel is showing.
 */
package com.garvodor;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

class EmptyBorderPanel
extends JPanel
implements BorderEditor, ChangeListener {
    final BorderPropertyEditor editor;

EmptyBorderPanel(BorderPropertyEditor editor) {
    this.editor = editor;

    initComponents();

    // register listeners
    topSpinner.addChangeListener(this);
    leftSpinner.addChangeListener(this);
    bottomSpinner.addChangeListener(this);
    rightSpinner.addChangeListener(this);
}

@Override
public String toString() {
    return "EmptyBorder";
}

@Override
public Class<? extends Border> getBorderClass() {
    return EmptyBorder.class;
}

@Override
public Border getBorder2() {
    // The argument order (top, left, bottom, right) matches the EmptyBorder constructor: spinners
    // at 5, 0, 5, 0 give new EmptyBorder(5, 0, 5, 0).
    return new EmptyBorder(topSpinner.getIntValue(), leftSpinner.getIntValue(), bottomSpinner.getIntValue(), rightSpinner.getIntValue());
}

@Override
public void setEditedBorder(Border border) {
    EmptyBorder b = (EmptyBorder) border;
    // The no-argument getBorderInsets returns the insets the border was created with.
    Insets in = b.getBorderInsets();
    // Setting the spinners can lead into stateChanged, but fireBorderChanged drops the event while
    // the panel is not showing.
    topSpinner.setIntValue(in.top);
    leftSpinner.setIntValue(in.left);
    bottomSpinner.setIntValue(in.bottom);
    rightSpinner.setIntValue(in.right);
}

// IMPLEMENTATION

@Override
public void stateChanged(ChangeEvent e) {
    // Each change rebuilds the whole border from all four spinners, not only the one that changed.
    fireBorderChanged();
}

private void fireBorderChanged() {
    // The isShowing check keeps a border loaded during setup from being reported as a user edit.
    if(isShowing())
        firePropertyChange("borderChanged", null, getBorder2());
}

private void initComponents() {
    MnemonicLabel topLabel = new MnemonicLabel();
    topSpinner = new IntSpinner();
    JLabel topUnitLabel = new JLabel();
    MnemonicLabel leftLabel = new MnemonicLabel();
    leftSpinner = new IntSpinner();
    JLabel leftUnitLabel = new JLabel();
    MnemonicLabel bottomLabel = new MnemonicLabel();
    bottomSpinner = new IntSpinner();
    JLabel bottomUnitLabel = new JLabel();
    MnemonicLabel rightLabel = new MnemonicLabel();
    rightSpinner = new IntSpinner();
    JLabel rightUnitLabel = new JLabel();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[100:n][60:n,fill][]",
        "[center][center][center][center]"));

    //---- topLabel ----
    topLabel.setTextWithMnemonic("&Top:");
    topLabel.setLabelFor(topSpinner);
    add(topLabel, "cell 0 0");

    //---- topSpinner ----
    topSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
    add(topSpinner, "cell 1 0");

    //---- topUnitLabel ----
    topUnitLabel.setText("pixel");
    add(topUnitLabel, "cell 2 0");

    //---- leftLabel ----
    leftLabel.setTextWithMnemonic("&Left:");
    leftLabel.setLabelFor(leftSpinner);
    add(leftLabel, "cell 0 1");

    //---- leftSpinner ----
    leftSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
    add(leftSpinner, "cell 1 1");

    //---- leftUnitLabel ----
    leftUnitLabel.setText("pixel");
    add(leftUnitLabel, "cell 2 1");

    //---- bottomLabel ----
    bottomLabel.setTextWithMnemonic("&Bottom:");
    bottomLabel.setLabelFor(bottomSpinner);
    add(bottomLabel, "cell 0 2");

    //---- bottomSpinner ----
    bottomSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
    add(bottomSpinner, "cell 1 2");

    //---- bottomUnitLabel ----
    bottomUnitLabel.setText("pixel");
    add(bottomUnitLabel, "cell 2 2");

    //---- rightLabel ----
    rightLabel.setTextWithMnemonic("&Right:");
    rightLabel.setLabelFor(rightSpinner);
    add(rightLabel, "cell 0 3");

    //---- rightSpinner ----
    rightSpinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
    add(rightSpinner, "cell 1 3");

    //---- rightUnitLabel ----
    rightUnitLabel.setText("pixel");
    add(rightUnitLabel, "cell 2 3");
}

/**
 * Each spinner model set in initComponents starts at 0, has a minimum of 0, no maximum and a step
 * of 1, so the arrows stop at 0 and have no upper limit.
 */
private IntSpinner topSpinner;
private IntSpinner leftSpinner;
private IntSpinner bottomSpinner;
private IntSpinner rightSpinner;
}
