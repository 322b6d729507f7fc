/*
 * Edits a CompoundBorder by holding its outside and inside borders and showing each as text in a
 * read-only field. Each edit button opens a nested border editor in an OK/Cancel dialog. After OK,
 * a BorderChangeUpdater queued on the event thread stores the result in the matching slot and
 * fires "borderChanged". The swap button exchanges the two borders, the grid positions of the
 * fields and buttons, and the variables that name them. Either border may be null; getBorder2
 * passes both to CompoundBorder unchanged.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import net.miginfocom.swing.MigLayout;

class CompoundBorderPanel
extends JPanel
implements BorderEditor, ActionListener {
    final BorderPropertyEditor editor;

/**
 * Package-visible so BorderPropertyPanel can check whether both slots are still empty before it
 * seeds a default outside border.
 */
Border outsideBorder;
Border insideBorder;

CompoundBorderPanel(BorderPropertyEditor editor) {
    this.editor = editor;

    initComponents();

    BorderBindings.install(this);

    // register listeners
    outsideEditButton.addActionListener(this);
    insideEditButton.addActionListener(this);
    swapButton.addActionListener(this);
}

@Override
public String toString() {
    return "CompoundBorder";
}

@Override
public Class<? extends Border> getBorderClass() {
    return CompoundBorder.class;
}

@Override
public Border getBorder2() {
    return new CompoundBorder(outsideBorder, insideBorder);
}

@Override
public void setEditedBorder(Border border) {
    CompoundBorder b = (CompoundBorder) border;
    // The setters refresh the text fields as well as the stored borders.
    setOutsideBorder(b.getOutsideBorder());
    setInsideBorder(b.getInsideBorder());
}

final void setOutsideBorder(Border border) {
    this.outsideBorder = border;
    showBorderText(outsideField, border);
}

final void setInsideBorder(Border border) {
    this.insideBorder = border;
    showBorderText(insideField, border);
}

/**
 * A separate BorderPropertyEditor with the same fill options is used only to produce the border's
 * text form.
 */
private void showBorderText(JTextField field, Border border) {
    BorderPropertyEditor e = new BorderPropertyEditor();
    e.setFillOptions(editor.getFillOptions());
    e.setValue(border);
    field.setText(e.getAsText());
    field.select(0,0); // show text in text field from left
}

final void setDefaultOutsideBorder(Border border) {
    // Fills only an empty outside slot and ignores null, so a border already chosen is never
    // replaced.
    if(outsideBorder == null && border != null)
        setOutsideBorder(border);
}

@Override
public void actionPerformed(ActionEvent e) {
    // create dialog to edit border
    BorderPropertyEditor dialogEditor = new BorderPropertyEditor();
    dialogEditor.setFillOptions(editor.getFillOptions());

    // The dialog's editor starts from the current border of the clicked slot; the swap branch
    // returns before any dialog opens.
    Object source = e.getSource();
    String title;
    if(source == outsideEditButton) {
        dialogEditor.setValue(outsideBorder);
        title = Messages.lookup(1286);

    } else if(source == insideEditButton) {
        dialogEditor.setValue(insideBorder);
        title = Messages.lookup(1287);

    } else if(source == swapButton) {
        // swap borders
        Border tempBorder = outsideBorder;
        outsideBorder = insideBorder;
        insideBorder = tempBorder;
        // Fired after the borders are exchanged and before the widgets move. The text fields keep
        // their text and trade rows instead of being refilled.
        fireBorderChanged();

        // swap text fields
        BorderBindings.swapConstraints(this, outsideField, insideField);

        // swap edit buttons
        BorderBindings.swapConstraints(this, outsideEditButton, insideEditButton);

        // reinstall border tree support
        BorderBindings.install(this);

        // swap text field and edit button variables
        TextField tempTF = outsideField;
        // Swapped after the layout change so each name again refers to the widget in its row.
        // BorderChangeUpdater relies on this when it checks outsideEditButton.
        outsideField = insideField;
        insideField = tempTF;
        EditButton tempEB = outsideEditButton;
        outsideEditButton = insideEditButton;
        insideEditButton = tempEB;

        return;
    } else
        return;

    // show dialog
    if (MessageDialog.confirmOkCancel(this, title, dialogEditor.getCustomEditor()))
        EventQueue.invokeLater(new BorderChangeUpdater(this, dialogEditor, source));
}

/**
 * Package-visible so BorderChangeUpdater can fire after it applies a dialog result. Nothing is
 * fired while the panel is hidden.
 */
final void fireBorderChanged() {
    if(isShowing())
        firePropertyChange("borderChanged", null, getBorder2());
}

private void initComponents() {
    outsideLabel = new MnemonicLabel();
    outsideField = new TextField();
    outsideEditButton = new EditButton();
    insideLabel = new MnemonicLabel();
    insideField = new TextField();
    insideEditButton = new EditButton();
    swapButton = new EditButton();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[100:n][grow,fill][fill]",
        "[center][center][center]"));

    //---- outsideLabel ----
    outsideLabel.setTextWithMnemonic("Outside border:");
    add(outsideLabel, "cell 0 0");

    //---- outsideField ----
    outsideField.setEditable(false);
    outsideField.setColumns(20);
    add(outsideField, "cell 1 0");

    //---- outsideEditButton ----
    outsideEditButton.setTextWithMnemonic("&Edit...");
    add(outsideEditButton, "cell 2 0");

    //---- insideLabel ----
    insideLabel.setTextWithMnemonic("Inside border:");
    add(insideLabel, "cell 0 1");

    //---- insideField ----
    insideField.setEditable(false);
    insideField.setColumns(20);
    add(insideField, "cell 1 1");

    //---- insideEditButton ----
    insideEditButton.setTextWithMnemonic("E&dit...");
    add(insideEditButton, "cell 2 1");

    //---- swapButton ----
    swapButton.setTextWithMnemonic("&Swap");
    add(swapButton, "cell 2 2");
}

private MnemonicLabel outsideLabel;
private TextField outsideField;
/**
 * Package-visible so BorderChangeUpdater can tell which slot a dialog result belongs to.
 */
EditButton outsideEditButton;
private MnemonicLabel insideLabel;
private TextField insideField;
private EditButton insideEditButton;
private EditButton swapButton;
}
