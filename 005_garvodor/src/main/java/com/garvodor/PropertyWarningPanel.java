/*
 * Shows one component property and lets the user choose between removing its value and assigning
 * it to another property. showProperty fills the title and detail labels from a ComponentProperty.
 * It offers only bean properties that are readable, writable, not hidden, not marked readOnly, and
 * type-compatible with the value. Each call preselects the remove choice. Picking an entry in the
 * combo switches to the assign choice.
 */
package com.garvodor;

import com.garvodor.runtime.BeanInfoEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

class PropertyWarningPanel extends JPanel implements ActionListener {

	private final String messageFormat;
	final PendingPropertyUpdater owner;

	PropertyWarningPanel(PendingPropertyUpdater owner) {
		this.owner = owner;

		initComponents();
		// The generated title text becomes a MessageFormat pattern with {0} for the component name
		// and {1} for the property name. It must be read after initComponents has set it.
		messageFormat = titleLabel.getText();

		// Registered only on the combo, so actionPerformed always means a target property was
		// chosen.
		valueCombo.addActionListener(this);
	}

	void showProperty(ComponentProperty change) {
		titleLabel.setText(MessageFormat.format(messageFormat,
			change.component.getName(),
			change.propertyName));

		// A null value yields a null class, which switches the compatibility test below to its
		// null branch.
		Class<?> propertyClass = (change.propertyValue != null)
			? change.propertyValue.getClass()
			: null;

		nameLabel.setText(change.component.getName());
		classLabel.setText(change.component.getClassName());
		propertyLabel.setText(change.propertyName);
		// String.valueOf shows a null value as "null".
		valueLabel.setText(String.valueOf(change.propertyValue));
		typeLabel.setText((propertyClass != null)
			? propertyClass.getName()
			: "");

		// collect properties compatible with the property class
		ArrayList<String> compatibleProperties = new ArrayList<>();
		// Bean info comes from the designer's class resolver. When it is null, no candidates are
		// found and the assign controls are disabled.
		BeanInfoEx beanInfo = owner.designer.getClassResolver().getBeanInfo(
			change.component.getClassName());
		if (beanInfo != null) {
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			if (propertyDescriptors != null) {
				for (PropertyDescriptor pd : propertyDescriptors) {
					if (pd.getReadMethod() != null &&
						pd.getWriteMethod() != null && !pd.isHidden() &&
						!Boolean.TRUE.equals(pd.getValue("readOnly")))
					{
						Class<?> type = pd.getPropertyType();
						// For a non-null value, the type from StringUtils.getWrapperType must be
						// assignable from the value's class. A null value matches any
						// non-primitive type, since a primitive cannot hold null.
						if (type != null && (
							(propertyClass != null && StringUtils.getWrapperType(type).isAssignableFrom(
								propertyClass)) ||
							(propertyClass == null && !type.isPrimitive())))
						{
							compatibleProperties.add(pd.getName());
						}
					}
				}
			}
		}

		// select the remove button as default action
		removeRadio.setSelected(true);

		// With no candidates the combo is disabled and its model is left unchanged.
		boolean enable = compatibleProperties.size() > 0;
		assignRadio.setEnabled(enable);
		valueCombo.setEnabled(enable);

		if (enable) {
			valueCombo.setModel(new SortedComboBoxModel(compatibleProperties.toArray()));
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// select the assign button
		assignRadio.setSelected(true);
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private JLabel titleLabel;
	private JLabel nameLabel;
	private JLabel classLabel;
	private JLabel propertyLabel;
	private JLabel valueLabel;
	private JLabel typeLabel;
	/**
	 * These three fields are package-visible, unlike the labels, so other classes in the package
	 * can read the choice.
	 */
	RadioButton removeRadio;
	private RadioButton assignRadio;
	ComboBox valueCombo;
	CheckBox rememberCheck;
	// JFormDesigner - End of variables declaration  //GEN-END:variables

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents
		titleLabel = new JLabel();
		JLabel label2 = new JLabel();
		JPanel panel3 = new JPanel();
		JLabel label3 = new JLabel();
		nameLabel = new JLabel();
		JLabel label4 = new JLabel();
		classLabel = new JLabel();
		JLabel label5 = new JLabel();
		propertyLabel = new JLabel();
		JLabel label6 = new JLabel();
		valueLabel = new JLabel();
		JLabel label7 = new JLabel();
		typeLabel = new JLabel();
		JLabel label8 = new JLabel();
		JPanel panel1 = new JPanel();
		removeRadio = new RadioButton();
		assignRadio = new RadioButton();
		valueCombo = new ComboBox();
		rememberCheck = new CheckBox();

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

		//---- titleLabel ----
		titleLabel.setText("The component \"{0}\" does not have a writeable property \"{1}\".");
		// This panel's six rows have paragraph gaps after rows 0, 2 and 4. This groups the title,
		// the details block, the question with its choices, and the remember box.
		add(titleLabel, "cell 0 0");

		//---- label2 ----
		label2.setText("Property information:");
		add(label2, "cell 0 1");

		//======== panel3 ========
		{
			// Two columns (caption and growing value) with zero gaps between the five detail rows.
			panel3.setLayout(new MigLayout(
				"insets 0 indent 0 0",
				// columns
				"[][grow]",
				// rows
				"[]0" +
				"[]0" +
				"[]0" +
				"[]0" +
				"[]"));

			//---- label3 ----
			label3.setText("Component name:");
			panel3.add(label3, "cell 0 0");
			// wmax 500 caps the width of each value label.
			panel3.add(nameLabel, "cell 1 0,wmax 500");

			//---- label4 ----
			label4.setText("Component class:");
			panel3.add(label4, "cell 0 1");
			panel3.add(classLabel, "cell 1 1,wmax 500");

			//---- label5 ----
			label5.setText("Property name:");
			panel3.add(label5, "cell 0 2");
			panel3.add(propertyLabel, "cell 1 2,wmax 500");

			//---- label6 ----
			label6.setText("Property value:");
			panel3.add(label6, "cell 0 3");
			panel3.add(valueLabel, "cell 1 3,wmax 500");

			//---- label7 ----
			label7.setText("Property class:");
			panel3.add(label7, "cell 0 4");
			panel3.add(typeLabel, "cell 1 4,wmax 500");
		}
		add(panel3, "cell 0 2");

		//---- label8 ----
		label8.setText("What do you want to do?");
		add(label8, "cell 0 3");

		//======== panel1 ========
		{
			// The second column is at least 100 wide and filled by the combo, beside the assign
			// radio.
			panel1.setLayout(new MigLayout(
				"insets 0",
				// columns
				"[][100:n,fill]",
				// rows
				"[center]" +
				"[center]"));

			//---- removeRadio ----
			removeRadio.setTextWithMnemonic("&Remove property value");
			removeRadio.setSelected(true);
			panel1.add(removeRadio, "cell 0 0");

			//---- assignRadio ----
			assignRadio.setTextWithMnemonic("&Assign value to property");
			panel1.add(assignRadio, "cell 0 1");
			panel1.add(valueCombo, "cell 1 1");
		}
		add(panel1, "cell 0 4");

		//---- rememberCheck ----
		rememberCheck.setTextWithMnemonic("R&emember my decision for this property");
		add(rememberCheck, "cell 0 5");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents

		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(removeRadio);
		buttonGroup.add(assignRadio);
	}
	// </editor-fold>
}
