/*
 * Combo box listing the locales of the current form model, which pushes the chosen one back as the
 * model's current locale. setFormModel moves the "formLocale" and "formLocales" listeners from the
 * old model to the new one and rebuilds the items. propertyChange keeps the selection in step with
 * locale changes made elsewhere. With no model or no locales the box shows a single disabled
 * placeholder item.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.ComboBoxModel;

/**
 * Combo box for selecting the current form locale.
 */
public class LocaleComboBox
	extends ExtendedComboBox<LabeledValue>
	implements PropertyChangeListener
{
	/**
	 * The initial one-item placeholder model, whose item has a null value; it is kept so it can be
	 * reinstalled and compared by identity to decide whether the box is enabled.
	 */
	private final ComboBoxModel<LabeledValue> defaultModel = getModel();
	private DesignContext formModel;
	private Locale selectedLocale;

	public LocaleComboBox() {
		super( new LabeledValue[] { new LabeledValue( TextResources.getText( 768 ), null ) } );

		setToolTipText( TextResources.getText( 769 ) );
		setRenderer( new LocaleRenderer( this ) );
		setPrototypeDisplayValue( new LabeledValue( "1234567890", null ) );
		setEnabled( false );

		addActionListener( e -> updateTooltip() );

		// on Mac use the "none" item as prototype
		if( StringUtils.IS_MAC )
			setPrototypeDisplayValue( new LabeledValue( TextResources.getText( 768 ), null ) );
	}

	public DesignContext getFormModel() {
		return formModel;
	}

	public void setFormModel( DesignContext formModel ) {
		// Detach from the previous model first, otherwise it would keep calling back into this box
		// after being replaced.
		if( this.formModel != null ) {
			this.formModel.removePropertyChangeListener( "formLocale", this );
			this.formModel.removePropertyChangeListener( "formLocales", this );
		}

		this.formModel = formModel;

		if( formModel != null ) {
			formModel.addPropertyChangeListener( "formLocale", this );
			formModel.addPropertyChangeListener( "formLocales", this );
		}

		updateLocaleModel();
	}

	private void updateTooltip() {
		LabeledValue selectedItem = (LabeledValue) getSelectedItem();
		// The placeholder item carries a null value, so selecting it yields no locale.
		Locale selectedLocale = (selectedItem != null && selectedItem.value != null) ? (Locale) selectedItem.value : null;

		setToolTipText( selectedLocale != null
			? BundleUtils.getLocaleName( selectedLocale )
			: TextResources.getText( 769 ) );

		// With no model or the placeholder selected, only the tooltip changes and the model's
		// locale is left alone.
		if( formModel == null || selectedLocale == null )
			return;

		// set new current locale
		formModel.setCurrentLocale( selectedLocale );
	}

	private void updateLocaleModel() {
		// save selected locale
		LabeledValue selectedItem = (LabeledValue) getSelectedItem();
		// Remembers the current choice so the rebuilt list can reselect it; the placeholder's null
		// value clears the remembered locale.
		if( selectedItem != null )
			this.selectedLocale = (Locale) selectedItem.value;

		if( formModel != null ) {
			Locale[] locales = formModel.getFormModel().getLocales();

			if( locales.length > 0 ) {
				LabeledValue[] items = new LabeledValue[locales.length];
				for( int i = 0; i < items.length; i++ ) {
					Locale locale = locales[i];

					String localeName = BundleUtils.getLocaleName( locale );

					items[i] = new LabeledValue( localeName, locale );
				}

				// find locale to be selected
				LabeledValue selectedItem2 = null;
				// Selection falls back in order: the remembered locale, the model's locale, the
				// default bundle locale, then the first item. For example, if the remembered
				// locale was dropped from the form, the model's locale is chosen when it is still
				// listed.
				if( selectedLocale != null )
					selectedItem2 = LabeledValue.findByValue( items, selectedLocale );
				if( selectedItem2 == null )
					selectedItem2 = LabeledValue.findByValue( items, formModel.getLocale() );
				if( selectedItem2 == null )
					selectedItem2 = LabeledValue.findByValue( items, BundleUtils.DEFAULT_LOCALE );
				if( selectedItem2 == null )
					selectedItem2 = items[0];

				ComboItemModel model = new ComboItemModel<>( items );
				model.setSelectedItem( selectedItem2 );
				setModel( model );
			} else
				setModel( defaultModel );
		} else
			setModel( defaultModel );

		// Enabled only when a real locale list was installed, judged by identity against the kept
		// placeholder model.
		setEnabled( getModel() != defaultModel );

		// Also forwards the resulting selection to the model as its current locale.
		updateTooltip();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "formLocale".equals( e.getPropertyName() ) ) {
			Locale newLocale = (Locale) e.getNewValue();
			// Only reselects when the new locale differs from the current item; a locale missing
			// from the list leaves the selection unchanged.
			if( !newLocale.equals( ((LabeledValue) getSelectedItem()).value ) ) {
				@SuppressWarnings("unchecked")
				ComboBoxModel<LabeledValue> model = getModel();
				LabeledValue newItem = ListModelUtils.findByValue( model, newLocale );
				if( newItem != null )
					model.setSelectedItem( newItem );
			}
		} else if( "formLocales".equals( e.getPropertyName() ) )
			updateLocaleModel();
	}
}
