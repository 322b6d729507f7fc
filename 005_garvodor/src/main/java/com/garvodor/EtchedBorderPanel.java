/*
 * Edits a Swing EtchedBorder: two radio buttons choose lowered or raised etching, and two color
 * buttons hold the highlight and shadow colors. setEditedBorder loads an existing border and
 * getBorder2 builds a new one from the controls. Radio clicks and "color" changes publish that
 * border as a "borderChanged" property change while the panel is showing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

class EtchedBorderPanel
extends JPanel
implements BorderEditor, ActionListener, PropertyChangeListener {
    final BorderPropertyEditor editor;

EtchedBorderPanel(BorderPropertyEditor editor) {
    this.editor = editor;

    initComponents();

    // set context on color editors
    PropertyEditContext context = editor.getFillOptions();
    highlightColor.setContext(context);
    shadowColor.setContext(context);
    // The color buttons are editable and show the ChoiceUtils.DEFAULT text for a null color. When
    // its colors are null, EtchedBorder paints with colors derived from the component's
    // background.
    highlightColor.setEditable(true);
    highlightColor.setNullText(ChoiceUtils.DEFAULT);
    shadowColor.setEditable(true);
    shadowColor.setNullText(ChoiceUtils.DEFAULT);

    // register listeners
    loweredButton.addActionListener(this);
    raisedButton.addActionListener(this);
    highlightColor.addPropertyChangeListener("color", this);
    shadowColor.addPropertyChangeListener("color", this);
}

@Override
public String toString() {
    return "EtchedBorder";
}

@Override
public Class<? extends Border> getBorderClass() {
    return EtchedBorder.class;
}

@Override
public Border getBorder2() {
    // Only the lowered button is read; the button group means false here stands for raised.
    return new EtchedBorder(
        loweredButton.isSelected() ? EtchedBorder.LOWERED : EtchedBorder.RAISED,
        highlightColor.getColor(),
        shadowColor.getColor());
}

@Override
public void setEditedBorder(Border border) {
    EtchedBorder b = (EtchedBorder) border;
    // Any etch type other than LOWERED selects raised.
    if(b.getEtchType() == EtchedBorder.LOWERED)
        loweredButton.setSelected(true);
    else
        raisedButton.setSelected(true);
    // A border built without colors yields null here, which the buttons show as their null text.
    highlightColor.setColor(b.getHighlightColor());
    shadowColor.setColor(b.getShadowColor());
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
    // Suppressing events while the panel is hidden keeps the loading of a border from counting as
    // an edit.
    if(isShowing())
        firePropertyChange("borderChanged", null, getBorder2());
}

private void initComponents() {
    MnemonicLabel etchLabel = new MnemonicLabel();
    loweredButton = new RadioButton();
    raisedButton = new RadioButton();
    MnemonicLabel highlightLabel = new MnemonicLabel();
    highlightColor = new ColorButton();
    MnemonicLabel shadowLabel = new MnemonicLabel();
    shadowColor = new ColorButton();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[100:n][fill][fill]",
        "[center][center][center]"));

    //---- etchLabel ----
    etchLabel.setTextWithMnemonic("&Etch type:");
    // The label's mnemonic focuses the lowered button.
    etchLabel.setLabelFor(loweredButton);
    add(etchLabel, "cell 0 0");

    //---- loweredButton ----
    loweredButton.setTextWithMnemonic("&lowered");
    // Lowered is the starting choice, the same as EtchedBorder's default etch type.
    loweredButton.setSelected(true);
    add(loweredButton, "cell 1 0");

    //---- raisedButton ----
    raisedButton.setTextWithMnemonic("&raised");
    add(raisedButton, "cell 2 0");

    //---- highlightLabel ----
    highlightLabel.setTextWithMnemonic("&Highlight color:");
    highlightLabel.setLabelFor(highlightColor);
    add(highlightLabel, "cell 0 1");

    //---- highlightColor ----
    highlightColor.setDialogTitle("Highlight color");
    // Spans both radio-button columns.
    add(highlightColor, "cell 1 1 2 1");

    //---- shadowLabel ----
    shadowLabel.setTextWithMnemonic("&Shadow color:");
    shadowLabel.setLabelFor(shadowColor);
    add(shadowLabel, "cell 0 2");

    //---- shadowColor ----
    shadowColor.setDialogTitle("Shadow color");
    add(shadowColor, "cell 1 2 2 1");

    //---- buttonGroup1 ----
    ButtonGroup buttonGroup1 = new ButtonGroup();
    // Grouping makes the two radio buttons exclusive.
    buttonGroup1.add(loweredButton);
    buttonGroup1.add(raisedButton);
}

private RadioButton loweredButton;
private RadioButton raisedButton;
private ColorButton highlightColor;
private ColorButton shadowColor;
}
