/*
 * Panel for one property value that a component could not take: it shows the component, property
 * and value, and offers to drop the value or assign it to another property. setPendingProperty
 * fills the labels and builds the target list from the component's bean info. Only readable,
 * writable, not hidden and not read-only properties whose type can hold the value are listed.
 * PendingPropertyUpdater reads removeButton, valueCombo and rememberCheckBox after the dialog
 * closes, which is why those fields are package-visible.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class UnwritablePropertyPanel extends JPanel {
    private final String messagePattern;

    final PendingPropertyUpdater owner;

    UnwritablePropertyPanel(PendingPropertyUpdater owner) {
        this.owner = owner;
        initComponents();

        // The label text from initComponents is kept as a MessageFormat pattern, so each call
        // formats from the pattern and not from the previous result.
        messagePattern = messageLabel.getText();

        // Picking a target property also selects the assign option, so choosing a name implies
        // assigning to it.
        valueCombo.addActionListener((e) -> assignButton.setSelected(true));
    }

    void setPendingProperty(PendingProperty pending) {
        // Example: component "button1" and property "text" give: The component "button1" does not
        // have a writeable property "text".
        messageLabel.setText(MessageFormat.format(messagePattern, pending.component.getName(), pending.propertyName));

        // A null value has no class, which changes the type test further down.
        Class<?> valueClass = (pending.value != null)
            ? pending.value.getClass()
            : null;

        nameLabel.setText(pending.component.getName());
        classLabel.setText(pending.component.getClassName());
        propertyLabel.setText(pending.propertyName);
        // String.valueOf shows a null value as "null", while the class label stays empty for it.
        valueLabel.setText(String.valueOf(pending.value));
        valueClassLabel.setText((valueClass != null) ? valueClass.getName() : "");

        // collect names of writable properties with a matching value type
        ArrayList<String> matchingNames = new ArrayList<>();
        // Bean info is looked up by the component's class name; a null result leaves the list
        // empty, so only removal stays possible.
        BeanInfoEx bi = owner.designer.getBeanAccessor().getBeanInfoByName(pending.component.getClassName());
        if (bi != null) {
            PropertyDescriptor[] pds = bi.getPropertyDescriptors();
            if (pds != null) {
                for (PropertyDescriptor pd : pds) {
                    // A candidate must have both accessors, must not be hidden, and must not carry
                    // a "readOnly" attribute set to true.
                    if (pd.getReadMethod() != null &&
                        pd.getWriteMethod() != null &&
                        !pd.isHidden() &&
                        !Boolean.TRUE.equals(pd.getValue("readOnly")))
                    {
                        Class<?> pdClass = pd.getPropertyType();
                        // Descriptors without a property type cannot be matched, so they are
                        // skipped.
                        if (pdClass == null)
                            continue;

                        if (valueClass != null) {
                            // The value's runtime class is never primitive, so the property type
                            // goes through getWrapperType before the assignability test. For
                            // example, a value of class Integer is not assignable to a String
                            // property, so that property is skipped.
                            if (!StringUtils.getWrapperType(pdClass).isAssignableFrom(valueClass))
                                continue;
                        } else {
                            // A null value can go into any reference-type property but not into a
                            // primitive one.
                            if (pdClass.isPrimitive())
                                continue;
                        }

                        matchingNames.add(pd.getName());
                    }
                }
            }
        }

        // enable/disable combobox and update model
        removeButton.setSelected(true);
        // Example: no matching properties disables the assign option and the combo box, leaving
        // removal as the only choice.
        boolean hasMatchingValues = (matchingNames.size() > 0);
        assignButton.setEnabled(hasMatchingValues);
        valueCombo.setEnabled(hasMatchingValues);
        if (hasMatchingValues)
            valueCombo.setModel(new DefaultComboBoxModel<>(matchingNames.toArray( new String[ matchingNames.size() ])));
    }

    private void initComponents() {
        // JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
        messageLabel = new JLabel();
        JLabel label2 = new JLabel();
        JPanel infoPanel = new JPanel();
        JLabel label3 = new JLabel();
        nameLabel = new JLabel();
        JLabel label5 = new JLabel();
        classLabel = new JLabel();
        JLabel label9 = new JLabel();
        propertyLabel = new JLabel();
        JLabel label7 = new JLabel();
        valueLabel = new JLabel();
        JLabel label8 = new JLabel();
        valueClassLabel = new JLabel();
        JLabel label15 = new JLabel();
        JPanel panel1 = new JPanel();
        removeButton = new RadioButton();
        assignButton = new RadioButton();
        valueCombo = new ExtendedComboBox<>();
        rememberCheckBox = new MnemonicCheckBox();

        //======== this ========
        setLayout(new MigLayout(
            "insets 0",
            // columns
            "[grow,fill]",
            // rows
            "[center]" +
            "para" +
            "[center]" +
            "[center]" +
            "para" +
            "[center]" +
            "[center]" +
            "para" +
            "[center]"));

        //---- messageLabel ----
        messageLabel.setText("The component \"{0}\" does not have a writeable property \"{1}\".");
        add(messageLabel, "cell 0 0");

        //---- label2 ----
        label2.setText("Property information:");
        add(label2, "cell 0 1");

        //======== infoPanel ========
        {
            // Label and value columns with zero gaps between rows, indented as one block.
            infoPanel.setLayout(new MigLayout(
                "insets 0 indent 0 0",
                // columns
                "[]" +
                "[grow]",
                // rows
                "[]" +
                "0" +
                "[]" +
                "0" +
                "[]" +
                "0" +
                "[]" +
                "0" +
                "[]"));

            //---- label3 ----
            label3.setText("Component name:");
            infoPanel.add(label3, "cell 0 0");
            // wmax 500 caps each value label's width so that long names or values do not widen the
            // dialog without limit.
            infoPanel.add(nameLabel, "cell 1 0,wmax 500");

            //---- label5 ----
            label5.setText("Component class:");
            infoPanel.add(label5, "cell 0 1");
            infoPanel.add(classLabel, "cell 1 1,wmax 500");

            //---- label9 ----
            label9.setText("Property name:");
            infoPanel.add(label9, "cell 0 2");
            infoPanel.add(propertyLabel, "cell 1 2,wmax 500");

            //---- label7 ----
            label7.setText("Property value:");
            infoPanel.add(label7, "cell 0 3");
            infoPanel.add(valueLabel, "cell 1 3,wmax 500");

            //---- label8 ----
            label8.setText("Property class:");
            infoPanel.add(label8, "cell 0 4");
            infoPanel.add(valueClassLabel, "cell 1 4,wmax 500");
        }
        add(infoPanel, "cell 0 2");

        //---- label15 ----
        label15.setText("What do you want to do?");
        add(label15, "cell 0 3");

        //======== panel1 ========
        {
            panel1.setLayout(new MigLayout(
                "insets 0",
                // columns
                "[]" +
                "[100:n,fill]",
                // rows
                "[center]" +
                "[center]"));

            //---- removeButton ----
            removeButton.setTextWithMnemonic("&Remove property value");
            // Removal is selected from the start, matching what setPendingProperty sets each time.
            removeButton.setSelected(true);
            panel1.add(removeButton, "cell 0 0");

            //---- assignButton ----
            assignButton.setTextWithMnemonic("&Assign value to property");
            panel1.add(assignButton, "cell 0 1");
            panel1.add(valueCombo, "cell 1 1");
        }
        add(panel1, "cell 0 4");

        //---- rememberCheckBox ----
        rememberCheckBox.setTextWithMnemonic("R&emember my decision for this property");
        add(rememberCheckBox, "cell 0 5");

        //---- buttonGroup ----
        ButtonGroup buttonGroup = new ButtonGroup();
        // The group makes the two options exclusive, so selecting assign clears remove; the
        // caller's removeButton.isSelected test relies on this.
        buttonGroup.add(removeButton);
        buttonGroup.add(assignButton);
        // JFormDesigner - End of component initialization  //GEN-END:initComponents
    }

    private JLabel messageLabel;
    private JLabel nameLabel;
    private JLabel classLabel;
    private JLabel propertyLabel;
    private JLabel valueLabel;
    private JLabel valueClassLabel;
    /**
     * Package-visible because PendingPropertyUpdater reads the user's choice from these widgets
     * after the dialog returns.
     */
    RadioButton removeButton;
    private RadioButton assignButton;
    ExtendedComboBox<String> valueCombo;
    MnemonicCheckBox rememberCheckBox;
}
