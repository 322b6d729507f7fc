/*
 * Holds a border instance of any class that no dedicated panel handles, and shows only its class
 * name. The border comes from setEditedBorder or from the Browse button. Browse opens a bean
 * chooser, loads the chosen class through the selection model's class loader and creates an
 * instance with its no-argument constructor. The chooser passes candidate classes through accept,
 * which lets through only Border subtypes. A successful creation fires "borderChanged" while the
 * panel is showing.
 */
package com.garvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Modifier;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

class GenericBorderPanel
extends JPanel
implements BorderEditor, BeanSelectionFilter, ActionListener {
    final BorderPropertyEditor editor;

private Border border;

GenericBorderPanel(BorderPropertyEditor editor) {
    this.editor = editor;

    initComponents();

    // register listeners
    browseButton.addActionListener(this);
}

@Override
public String toString() {
    return Messages.lookup(1281);
}

@Override
public Class<? extends Border> getBorderClass() {
    // No border class maps to this panel, so it is reached only through hasPublicConstructor or
    // the type combo.
    return null; // no matching border class
}

@Override
public Border getBorder2() {
    return border;
}

@Override
public void setEditedBorder(Border border) {
    // The border must not be null, because its class name is read right away.
    this.border = border;
    classField.setText(this.border.getClass().getName());
}

boolean hasPublicConstructor(Border border) {
    Class<? extends Border> cls = border.getClass();
    // A non-public class, such as a package-private nested border, is rejected before any
    // constructor is looked up.
    if(!Modifier.isPublic(cls.getModifiers()))
        return false;

    try {
        // getConstructor() finds only public constructors, so a class whose no-argument
        // constructor is private or missing ends in the catch and yields false.
        return Modifier.isPublic(cls.getConstructor().getModifiers());
    } catch(NoSuchMethodException e) {
        return false;
    }
}

@SuppressWarnings("deprecation")
@Override
public void actionPerformed(ActionEvent e) {
    if(e.getSource() != browseButton)
        return;

    BeanChooserDialog dialog = BeanChooserDialog.create(
        this,
        editor.getFillOptions().getSelectionModel());
    dialog.setTitle(Messages.lookup(1295));
    dialog.setHeaderTitle(Messages.lookup(1296));
    dialog.setHeaderDescription(Messages.lookup(1297));
    dialog.setContainerVisible(false);
    dialog.setFilter(new ClassFilter(65536, 0, null, "javax.swing.border.Border", "instance of javax.swing.border.Border; JavaBean"));

    dialog.setBeanFilter(this);

    // Any result other than 0 leaves the current border unchanged.
    if(dialog.showAndGetResult() != 0)
        return;

    String className = dialog.getSelectedName();
    try {
        // instantiate border
        ClassLoader loader = editor.getFillOptions().getSelectionModel().getClassLoader();
        Class<?> cls = loader.loadClass(className);
        // A failure in loading, the cast or the constructor is caught below and shown with the
        // class name, and the previous border stays in place.
        Border border = (Border) cls.newInstance();
        this.border = border;
        classField.setText(className);
        fireBorderChanged();
    } catch(Throwable ex) {
        MessageDialog.showExceptionMessage(this,
            Messages.lookup(1295),
            Messages.format(1299, className, ex.getMessage()),
            ex);
    }
}

@Override
public boolean accept(ChoiceResult bean, Class<?> cls) {
    // Border subtypes pass; any other class is refused with an info message.
    if(Border.class.isAssignableFrom(cls))
        return true;

    MessageDialog.showInfoMessage(this,
        Messages.lookup(1295),
        Messages.lookup(1298));
    return false;
}

private void fireBorderChanged() {
    if(isShowing())
        firePropertyChange("borderChanged", null, getBorder2());
}

private void initComponents() {
    JLabel borderClassLabel = new JLabel();
    classField = new TextField();
    browseButton = new EditButton();
    JLabel hintLabel = new JLabel();

    //======== this ========
    setLayout(new MigLayout(
        "insets 0",
        "[100:n,fill][grow,fill][fill]",
        "[center][center]"));

    //---- borderClassLabel ----
    borderClassLabel.setText("Border class:");
    add(borderClassLabel, "cell 0 0");

    //---- classField ----
    classField.setColumns(20);
    classField.setCompactMode(true);
    // Read-only, so the class changes only through Browse.
    classField.setEditable(false);
    classField.setSelectAllOnFocus(true);
    add(classField, "cell 1 0");

    //---- browseButton ----
    browseButton.setTextWithMnemonic("&Browse...");
    add(browseButton, "cell 2 0");

    //---- hintLabel ----
    hintLabel.setText("The border class must be public and have an empty constructor.");
    add(hintLabel, "cell 0 1 3 1");
}

private TextField classField;
private EditButton browseButton;
}
