/*
 * Lets a bean-chooser dialog pick the palette category for a chosen bean. A combo lists the
 * categories of a PaletteCategory, and a button creates a new category and inserts it into both
 * the palette and the combo. An optional checkbox can gate whether the category is used at all.
 * setPaletteModel must run before createNewCategory or loadPreferences, because both read
 * paletteModel. The choices persist in application preferences through savePreferences and
 * loadPreferences.
 */
package com.garvodor;

import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel for choose beans dialogs to display add to palette checkbox
 * and palette category combo and button.
 *
 */
public class BeanChooserPanel
	extends JPanel
{
	/**
	 * Keys shared by savePreferences and loadPreferences. A category is stored by its bean name
	 * under the ID key, or by its display name when the bean has no name.
	 */
	private static final String PREF_ADD_TO_PALETTE = "chooser.addtopalette";
	private static final String PREF_ADD_TO_CATEGORY = "chooser.addtocategory";
	private static final String PREF_ADD_TO_CATEGORY_ID = "chooser.addtocategoryid";
	/**
	 * savePreferences deletes this key on every call, before its visibility check.
	 */
	private static final String PREF_BEAN_CLASS = "chooser.beanclass"; // no longer used

	/**
	 * Null until setPaletteModel runs; createNewCategory and loadPreferences dereference it.
	 */
	private PaletteCategory	paletteModel;

	public BeanChooserPanel()
	{
		initComponents();

		// hide palette stuff, leaving only category label
		addToPaletteCheckBox.setVisible( false );

		addToPaletteCheckBox.addActionListener( e -> updateEnabledState() );
		newCategoryButton.addActionListener( e -> createNewCategory() );

		// The checkbox is still hidden at this point, so this call enables the combo and the
		// button.
		updateEnabledState();
	}

	/**
	 * Rebuilds the combo from the palette's beans in palette order, so combo index i holds bean i;
	 * createNewCategory and loadPreferences depend on that alignment. Each bean is wrapped with
	 * its display name. The bean named "custom" becomes the selection; without one,
	 * DefaultComboBoxModel keeps the first added bean selected.
	 */
	public void setPaletteModel( PaletteCategory paletteModel )
	{
		this.paletteModel = paletteModel;

		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for( PaletteBean component : paletteModel.getBeans() ) {
			LabeledValue extendedValue = new LabeledValue( component.getDisplayName(), component );
			model.addElement( extendedValue );

			// select "custom" category
			if( "custom".equals( component.getName() ) )
				model.setSelectedItem( extendedValue );
		}

		categoryCombo.setModel( model );
	}

	/**
	 * Swaps whether the checkbox or the plain label fills cell 0 0; hidemode 3 in the layout makes
	 * the hidden one take no space. Preferences actually load only when enabled is true, since
	 * loadPreferences returns early while the checkbox is hidden.
	 */
	public void setPaletteEnabled( boolean enabled )
	{
		addToPaletteCheckBox.setVisible( enabled );
		categoryLabel.setVisible( !enabled );

		loadPreferences();
		updateEnabledState();
	}

	/**
	 * @return true if user selected "add to palette" checkbox
	 */
	public boolean isAddToPalette() {
		return addToPaletteCheckBox.isSelected();
	}

	/**
	 * @return selected palette category
	 */
	public PaletteBean getSelectedCategory() {
		LabeledValue extendedValue = categoryCombo.getSelectedItem();
		// Null means the combo has no selection, for example when the palette has no beans.
		return (PaletteBean) ((extendedValue != null) ? extendedValue.value : null);
	}

	public void selectCategory( PaletteBean category ) {
		// A category not found in the model leaves the current selection unchanged.
		int index = ListModelSearch.indexOfValue( categoryCombo.getModel(), category );
		if( index >= 0 )
			categoryCombo.setSelectedIndex( index );
	}

	// private --------------------------------------------------------------

	private void updateEnabledState()
	{
		// A hidden checkbox cannot gate anything, so the combo and button stay enabled. A visible
		// one enables them only while it is checked.
		boolean enabled = addToPaletteCheckBox.isVisible() ? addToPaletteCheckBox.isSelected() : true;
		categoryCombo.setEnabled( enabled );
		newCategoryButton.setEnabled( enabled );
	}

	/**
	 * Runs from the New button, and cancelling leaves everything unchanged. The new bean gets the
	 * palette's next id and is filled from the dialog. It is then inserted at the dialog's chosen
	 * index in both the palette and the combo, keeping their indices aligned, and selected.
	 */
	private void createNewCategory()
	{
		// show dialog to create a new category
		NewCategoryDialog dlg = new NewCategoryDialog( this, true );
		dlg.populateCategories( paletteModel.getBeans(), -1 );
		if( dlg.showDialog() != JOptionPane.OK_OPTION )
			return;

		// create new category
		PaletteBean newCategory = new PaletteBean( paletteModel.nextBeanId() );
		dlg.storeCategory( newCategory );

		// determine where to insert new category in and add it to palette
		int insertIndex = dlg.getInsertIndex();
		paletteModel.addBean( newCategory, insertIndex );

		// add new category also to category combo-box
		categoryCombo.insertItemAt( new LabeledValue( newCategory.getDisplayName(), newCategory ), insertIndex );
		categoryCombo.setSelectedIndex( insertIndex );
	}

	public void savePreferences()
	{
		Preferences prefs = AppContext.getPreferences();

		// remove property from preferences
		prefs.remove( PREF_BEAN_CLASS );

		// Only the obsolete-key cleanup above happens when the panel or its checkbox is hidden.
		if( !isVisible() || !addToPaletteCheckBox.isVisible() )
			return;

		// PREF_ADD_TO_PALETTE
		prefs.putBoolean( PREF_ADD_TO_PALETTE, addToPaletteCheckBox.isSelected() );

		// PREF_ADD_TO_CATEGORY
		LabeledValue extendedValue = categoryCombo.getSelectedItem();
		if( extendedValue != null ) {
			// A named category is recorded by name alone, and the display name is kept only for
			// unnamed ones. For example, a bean named "custom" stores "custom" under the ID key
			// and passes null as the display name.
			String categoryId = ((PaletteBean) extendedValue.value).getName();
			String categoryDisplayName = (categoryId != null) ? null : extendedValue.label;
			PreferencesUtils.putStringOrRemove( prefs, PREF_ADD_TO_CATEGORY_ID, categoryId, null );
			PreferencesUtils.putStringOrRemove( prefs, PREF_ADD_TO_CATEGORY, categoryDisplayName, null );
		} else {
			// With no selection, both category keys are cleared.
			prefs.remove( PREF_ADD_TO_CATEGORY_ID );
			prefs.remove( PREF_ADD_TO_CATEGORY );
		}
	}

	public void loadPreferences()
	{
		// Mirrors the visibility guard in savePreferences, so values are restored only where they
		// could have been saved.
		if( !isVisible() || !addToPaletteCheckBox.isVisible() )
			return;

		Preferences prefs = AppContext.getPreferences();

		// PREF_ADD_TO_PALETTE
		addToPaletteCheckBox.setSelected( prefs.getBoolean( PREF_ADD_TO_PALETTE, false ) );

		// PREF_ADD_TO_CATEGORY
		String selectedCategoryDisplayName = prefs.get( PREF_ADD_TO_CATEGORY, null );
		String selectedCategoryId = prefs.get( PREF_ADD_TO_CATEGORY_ID, null );
		int selectedCategoryIndex = -1;
		// Resolution order: the stored ID is looked up in the palette, else the stored display
		// name in the combo, else the "custom" bean. Palette indices are used directly as combo
		// indices. Example: a stored ID missing from the palette gives -1, which falls back to the
		// index of "custom".
		if( selectedCategoryId != null )
			selectedCategoryIndex = paletteModel.indexOfBeanName( selectedCategoryId );
		else if( selectedCategoryDisplayName != null )
			selectedCategoryIndex = ListModelSearch.indexOfName( categoryCombo.getModel(), selectedCategoryDisplayName );
		if( selectedCategoryIndex < 0 )
			selectedCategoryIndex = paletteModel.indexOfBeanName( "custom" );
		// If even "custom" is absent, the current selection stays.
		if( selectedCategoryIndex >= 0 )
			categoryCombo.setSelectedIndex( selectedCategoryIndex );
	}


	/**
	 * Three columns: checkbox or label, a growing combo, then the button. The checkbox and label
	 * share cell 0 0, and setPaletteEnabled keeps only one of them visible.
	 */
	private void initComponents()
	{
		addToPaletteCheckBox = new MnemonicCheckBox();
		categoryLabel = new StyledLabel();
		categoryCombo = new ExtendedComboBox<>();
		newCategoryButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw,hidemode 3",
			// columns
			"[][grow,fill][fill]",
			// rows
			"[center]"));

		//---- addToPaletteCheckBox ----
		addToPaletteCheckBox.setTextWithMnemonic("&Add to palette category:");
		add(addToPaletteCheckBox, "cell 0 0");

		//---- categoryLabel ----
		categoryLabel.setTextWithMnemonic("&Add to palette category:");
		categoryLabel.setLabelFor(categoryCombo);
		add(categoryLabel, "cell 0 0");
		add(categoryCombo, "cell 1 0");

		//---- newCategoryButton ----
		newCategoryButton.setTextWithMnemonic("&New...");
		add(newCategoryButton, "cell 2 0");
	}

	private MnemonicCheckBox addToPaletteCheckBox;
	private StyledLabel categoryLabel;
	private ExtendedComboBox<LabeledValue> categoryCombo;
	private ChooseButton newCategoryButton;
}
