package com.garvodor;

import java.awt.Component;
import java.awt.Container;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog to create or edit a palette category.
 * 
 */
public class NewCategoryDialog extends StandardDialog {

	/** Field for the name of the category. */
	private TextField nameField;
	/** Field for the description of the category. */
	private TextField descriptionField;
	/** Check box ("Hidden") for the category. */
	private CheckBox hiddenBox;
	/** Label that describes the combo box. */
	private MnemonicLabel insertLabel;
	/** Field to indicate where the new category should be located. */
	private ExtendedComboBox<String> categoryCombo;

	public NewCategoryDialog(Component owner, boolean newDialog) {
		super(owner);
		buildUi();

		// buildUi sets the texts for a new category; editing replaces them and hides the insert
		// position, which does not apply.
		if (!newDialog) {
			setTitle(PaletteResources.getString(PaletteResources.categoryTitleKey));
			setHeaderMessage(PaletteResources.getString(PaletteResources.categoryDescriptionKey));
			insertLabel.setVisible(false);
			categoryCombo.setVisible(false);
		}
	}

	/**
	 * Adds one "before" entry per category and then a final "(at the end)" entry, so entry i is
	 * insert index i. With 3 categories there are 4 entries, and a negative selectCategory selects
	 * entry 3. selectCategory must not be larger than the category count.
	 */
	public void populateCategories(PaletteBean[] paletteCategories, int selectCategory) {
		for (PaletteBean paletteCat : paletteCategories) {
			Object[] args = {paletteCat.getDisplayName()};
			// The display name is a format argument, not part of the pattern, so quotes and braces
			// in it are kept.
			categoryCombo.addItem(PaletteResources.getFormattedString(PaletteResources.categoryBeforeKey, args));
		}
		categoryCombo.addItem(PaletteResources.getString(PaletteResources.categoryAtEndKey));
		if (selectCategory >= 0) {
			categoryCombo.setSelectedIndex(selectCategory);
		} else {
			categoryCombo.setSelectedIndex(categoryCombo.getItemCount() - 1);
		}
	}

	/**
	 * Loads a palette category.
	 * 
	 * @param category The category with the data.
	 */
	public void loadCategory(PaletteBean category) {
		nameField.setText(category.getLabel());
		descriptionField.setText(category.getDescription());
		hiddenBox.setSelected(category.isHidden());
	}

	/**
	 * Stores a palette category.
	 * 
	 * @param category The category with the new data.
	 */
	public void storeCategory(PaletteBean category) {
		category.setLabel(nameField.getText());
		// An empty description is stored as null.
		category.setDescription(StringUtils.emptyToNull(descriptionField.getText()));
		category.setHidden(hiddenBox.isSelected());
	}

	public int getInsertIndex() {
		int index = categoryCombo.getSelectedIndex();
		// With no selection the category is inserted at the front.
		return index < 0 ? 0 : index;
	}

	/**
	 * Build user interface.
	 */
	private void buildUi() {
		MnemonicLabel categoryLabel = new MnemonicLabel();
		nameField = new TextField();
		MnemonicLabel descriptionLabel = new MnemonicLabel();
		descriptionField = new TextField();
		hiddenBox = new CheckBox();
		insertLabel = new MnemonicLabel();
		categoryCombo = new ExtendedComboBox<>();

		setTitle("New Palette Category");		
		setHeaderMessage("Add a new category to the palette");
		setHeaderMessage("Specify the name and description of the category.");

		Container content = getContentPanel();
		// Rows hold name, description, the Hidden box and the insert position, with a paragraph
		// gap before the last row.
		content.setLayout(new MigLayout(
			"insets 0",
			"[][grow,fill]",
			"[center]" +
			"[center]" +
			"[center]para" +
			"[center]"));

		categoryLabel.setTextWithMnemonic("Category &name:");
		categoryLabel.setLabelFor(nameField);
		content.add(categoryLabel, "cell 0 0");

		nameField.setColumns(30);
		nameField.setRequired(true);
		content.add(nameField, "cell 1 0");

		descriptionLabel.setTextWithMnemonic("&Description:");
		descriptionLabel.setLabelFor(descriptionField);
		content.add(descriptionLabel, "cell 0 1");

		descriptionField.setColumns(30);
		content.add(descriptionField, "cell 1 1");

		hiddenBox.setTextWithMnemonic("&Hidden");
		content.add(hiddenBox, "cell 0 2");

		insertLabel.setTextWithMnemonic("&Insert new category:");
		insertLabel.setLabelFor(categoryCombo);
		content.add(insertLabel, "cell 0 3");

		content.add(categoryCombo, "cell 1 3");
	}
}
