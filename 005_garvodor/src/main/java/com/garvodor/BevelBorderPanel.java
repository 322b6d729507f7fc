/*
 * Edits a Swing BevelBorder: a pair of radio buttons picks lowered or raised, and four color
 * buttons hold the outer and inner highlight and shadow colors. setEditedBorder copies an existing
 * border into these controls, and getBorder2 builds a fresh BevelBorder from their current state
 * on each call. Clicks on the radio buttons and "color" property changes from the color buttons
 * both go to fireBorderChanged. It publishes the new border to the owning panel as a
 * "borderChanged" property change. The color buttons get the editor's fill options as context
 * before any listener is added.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

class BevelBorderPanel
extends JPanel
implements BorderEditor, ActionListener, PropertyChangeListener {
    /**
     * Owning property editor; only its fill options are read here, as context for the color
     * buttons.
     */
    final BorderPropertyEditor editor;

BevelBorderPanel(BorderPropertyEditor editor) {
    this.editor = editor;

    // Must run first, because the context and listener calls below use the fields that
    // initComponents assigns.
    initComponents();

    // set context on color editors
    PropertyEditContext context = editor.getFillOptions();
    highlightOuterColor.setContext(context);
    highlightInnerColor.setContext(context);
    shadowOuterColor.setContext(context);
    shadowInnerColor.setContext(context);

    // register listeners
    lowered.addActionListener(this);
    raised.addActionListener(this);
    // Listening only to the "color" property keeps the buttons' other property changes from
    // rebuilding the border.
    highlightOuterColor.addPropertyChangeListener("color", this);
    highlightInnerColor.addPropertyChangeListener("color", this);
    shadowOuterColor.addPropertyChangeListener("color", this);
    shadowInnerColor.addPropertyChangeListener("color", this);
}

@Override
public String toString() {
    return "BevelBorder";
}

@Override
public Class<? extends Border> getBorderClass() {
    return BevelBorder.class;
}

@Override
public Border getBorder2() {
    // Only the lowered button is read, because the button group makes a false value mean raised.
    // Each color button's current value is passed through as it is.
    return new BevelBorder(
        lowered.isSelected() ? BevelBorder.LOWERED : BevelBorder.RAISED,
        highlightOuterColor.getColor(),
        highlightInnerColor.getColor(),
        shadowOuterColor.getColor(),
        shadowInnerColor.getColor());
}

@Override
public void setEditedBorder(Border border) {
    BevelBorder b = (BevelBorder) border;
    // Any bevel type other than LOWERED selects raised. Selecting a radio button in code raises no
    // action event, so loading a border does not go through actionPerformed.
    if(b.getBevelType() == BevelBorder.LOWERED)
        lowered.setSelected(true);
    else
        raised.setSelected(true);
    // The getters return the colors stored in the border, and these are null for a BevelBorder
    // built with only a type.
    highlightOuterColor.setColor(b.getHighlightOuterColor());
    highlightInnerColor.setColor(b.getHighlightInnerColor());
    shadowOuterColor.setColor(b.getShadowOuterColor());
    shadowInnerColor.setColor(b.getShadowInnerColor());
}

// IMPLEMENTATION

@Override
public void actionPerformed(ActionEvent e) {
    fireBorderChanged();
}

@Override
public void propertyChange(PropertyChangeEvent e) {
    if("color".equals(e.getPropertyName()))
        fireBorderChanged();
}

private void fireBorderChanged() {
    // Nothing is fired while the panel is not on screen, so loading a border into the hidden panel
    // during setup is not reported as an edit.
    if(isShowing())
        firePropertyChange("borderChanged", null, getBorder2());
}

private void initComponents() {
    MnemonicLabel highlightLabel = new MnemonicLabel();
    lowered = new RadioButton();
    raised = new RadioButton();
    highlightOuterLabel = new MnemonicLabel();
    highlightOuterColor = new ColorButton();
    highlightInnerLabel = new MnemonicLabel();
    highlightInnerColor = new ColorButton();
    shadowOuterLabel = new MnemonicLabel();
    shadowOuterColor = new ColorButton();
    shadowInnerLabel = new MnemonicLabel();
    shadowInnerColor = new ColorButton();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[100:n][fill][fill]",
        "[center][center][center][center][center]"));

    //---- highlightLabel ----
    highlightLabel.setTextWithMnemonic("&Bevel type:");
    // The label's mnemonic moves focus to the lowered button, the first of the pair.
    highlightLabel.setLabelFor(lowered);
    add(highlightLabel, "cell 0 0");

    //---- lowered ----
    lowered.setTextWithMnemonic("&lowered");
    // Lowered is the starting choice, so the group begins with one selected button and keeps one
    // from then on.
    lowered.setSelected(true);
    add(lowered, "cell 1 0");

    //---- raised ----
    raised.setTextWithMnemonic("&raised");
    add(raised, "cell 2 0");

    //---- highlightOuterLabel ----
    highlightOuterLabel.setTextWithMnemonic("&Highlight outer color:");
    highlightOuterLabel.setLabelFor(highlightOuterColor);
    add(highlightOuterLabel, "cell 0 1");

    //---- highlightOuterColor ----
    highlightOuterColor.setDialogTitle("Highlight outer color");
    // Each color button spans columns 1 and 2, under both radio buttons.
    add(highlightOuterColor, "cell 1 1 2 1");

    //---- highlightInnerLabel ----
    highlightInnerLabel.setTextWithMnemonic("H&ighlight inner color:");
    highlightInnerLabel.setLabelFor(highlightInnerColor);
    add(highlightInnerLabel, "cell 0 2");

    //---- highlightInnerColor ----
    highlightInnerColor.setDialogTitle("Highlight inner color");
    add(highlightInnerColor, "cell 1 2 2 1");

    //---- shadowOuterLabel ----
    shadowOuterLabel.setTextWithMnemonic("&Shadow outer color:");
    shadowOuterLabel.setLabelFor(shadowOuterColor);
    add(shadowOuterLabel, "cell 0 3");

    //---- shadowOuterColor ----
    shadowOuterColor.setDialogTitle("Shadow outer color");
    add(shadowOuterColor, "cell 1 3 2 1");

    //---- shadowInnerLabel ----
    shadowInnerLabel.setTextWithMnemonic("Sh&adow inner color:");
    shadowInnerLabel.setLabelFor(shadowInnerColor);
    add(shadowInnerLabel, "cell 0 4");

    //---- shadowInnerColor ----
    shadowInnerColor.setDialogTitle("Shadow inner color");
    add(shadowInnerColor, "cell 1 4 2 1");

    //---- buttonGroup1 ----
    ButtonGroup buttonGroup1 = new ButtonGroup();
    // Grouping makes lowered and raised exclusive; getBorder2 relies on this when it reads only
    // lowered.
    buttonGroup1.add(lowered);
    buttonGroup1.add(raised);
}

private RadioButton lowered;
private RadioButton raised;
private MnemonicLabel highlightOuterLabel;
private ColorButton highlightOuterColor;
private MnemonicLabel highlightInnerLabel;
private ColorButton highlightInnerColor;
private MnemonicLabel shadowOuterLabel;
private ColorButton shadowOuterColor;
private MnemonicLabel shadowInnerLabel;
private ColorButton shadowInnerColor;
}
