package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to change a palette item.
 * 
 */
public class BeanEditDialog extends StandardDialog {

	private final Toolkit2 toolkit;
	/**
	 * The type cannot be edited in the dialog. Only loadBean and chooseBean set it, and storeBean
	 * writes it back.
	 */
	private int typeValue = ChoiceResult.TYPE_COMPONENT;

	/** Field for the name of the palette item. */
	private TextField nameField;
	/** Field for the class name of the palette item. */
	private TextField classField;
	/** Button to choose a class for the palette item. */
	private EditButton chooseButton;
	/** Field for the description of the palette item. */
	private TextField descriptionField;
	private JLabel typeCaptionLabel;
	private JLabel typeValueLabel;

	public BeanEditDialog(Component owner, Toolkit2 toolkit) {
		super(owner);
		this.toolkit = toolkit;
		buildUi();
		chooseButton.addActionListener(e -> chooseBean());
	}

	/**
	 * Loads a palette item.
	 * 
	 * @param item The palette item with the data.
	 */
	public void loadBean(ChoiceResult item) {
		nameField.setText(item.getName());
		classField.setText(item.getClassName());
		descriptionField.setText(item.getDescription());
		showType(item.getType());
	}

	private void showType(int type) {
		this.typeValue = type;
		String typeStr = null;
		// For any other value the label text is null, but typeValue still keeps the value, so
		// storeBean writes it back unchanged.
		switch (typeValue) {
			case ChoiceResult.TYPE_COMPONENT: typeStr = "Component"; break;
			case ChoiceResult.TYPE_CONTAINER: typeStr = "Container"; break;
			case ChoiceResult.TYPE_WINDOW: typeStr = "Window"; break;
			case ChoiceResult.TYPE_NONVISUAL: typeStr = "Non-visual"; break;
		}
		typeValueLabel.setText(typeStr);
	}

	/**
	 * Stores a palette item.
	 * 
	 * @param item The palette item with the new data.
	 */
	public void storeBean(ChoiceResult item) {
		item.setName(nameField.getText());
		item.setClassName(classField.getText());
		// An empty description is stored as null.
		item.setDescription(StringUtils.emptyToNull(descriptionField.getText()));
		item.setType(typeValue);
	}

	/**
	 * Launches a suitable choice dialog.
	 */
	private void chooseBean() {
		BeanSelectionPanel chooseDialog = new BeanSelectionPanel(this, toolkit);

		chooseDialog.setFilter(new JavaBeanFilter());

		int result = chooseDialog.showDialog();
		// Only result 0 applies the selection; any other result leaves the fields unchanged.
		if (result != 0) {
			return;
		}

		ChoiceResult selected = chooseDialog.getSelectedBean();
		/* Update the name only if it still is the simple name of the old class. */
		if (StringUtils.isEqual(StringUtils.getSimpleClassName(classField.getText()), nameField.getText())) {
			nameField.setText(StringUtils.getSimpleClassName(selected.getClassName()));
		}
		classField.setText(selected.getClassName());
		showType(selected.getType());
	}

	/**
	 * Build user interface.
	 */
	private void buildUi() {
		MnemonicLabel nameLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel classLabel = new MnemonicLabel();
		classField = new TextField();
		chooseButton = new EditButton();
		MnemonicLabel descriptionLabel = new MnemonicLabel();
		descriptionField = new TextField();
		typeCaptionLabel = new JLabel();
		typeValueLabel = new JLabel();

		setTitle("Edit Palette Bean");		
		setHeaderMessage("Specify the name, class and description of the bean.");
		setHeaderMessage("Edit a palette bean");

		Container content = getContentPanel();
		content.setLayout(new MigLayout(
			"insets 0",
			"[75:n][grow,fill][fill]",
			"[center]" +
			"[center]" +
			"[center]" +
			"[center]"));

		nameLabel.setTextWithMnemonic("&Name:");
		nameLabel.setLabelFor(nameField);
		content.add(nameLabel, "cell 0 0");

		nameField.setRequired(true);
		nameField.setColumns(30);
		// Spans columns 1 and 2 so that the field lines up with the class field and the Choose
		// button.
		content.add(nameField, "cell 1 0 2 1");

		classLabel.setTextWithMnemonic("&Class:");
		classLabel.setLabelFor(classField);
		content.add(classLabel, "cell 0 1");

		classField.setRequired(true);
		classField.setColumns(30);
		// Read-only, so a class can be set only through the Choose button.
		classField.setEditable(false);
		content.add(classField, "cell 1 1");

		chooseButton.setTextWithMnemonic("Ch&oose...");
		content.add(chooseButton, "cell 2 1");

		descriptionLabel.setTextWithMnemonic("&Description:");
		descriptionLabel.setLabelFor(descriptionField);
		content.add(descriptionLabel, "cell 0 2");

		descriptionField.setColumns(30);
		content.add(descriptionField, "cell 1 2 2 1");

		typeCaptionLabel.setText("Type:");
		content.add(typeCaptionLabel, "cell 0 3");

		content.add(typeValueLabel, "cell 1 3 2 1");
	}
}
