/*
 * Combo box that lists the current form model's locales and keeps its selection in step with the
 * model's current locale. setFormModel moves the currentLocale and formLocales listeners to the
 * new model and rebuilds the items. A locale change in the model reselects the matching item, a
 * new locale list rebuilds the items, and a user choice is written back as the model's current
 * locale. Without a model or locales, one placeholder item is shown and the box is disabled.
 */
package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * A combo box to select the form locale.
 */
public class LocaleComboBox
	extends ExtendedComboBox<LabeledValue>
	implements PropertyChangeListener
{
	private final ComboBoxModel<LabeledValue> defaultModel;

	private DesignContext formModel;
	private Locale selectedLocale;

	public LocaleComboBox() {
		super( new LabeledValue[] { new LabeledValue( LocalizedStrings2.getString( 768 ), null ) } );
		// The one-item placeholder model is kept so refreshLocales can return to it and enable the
		// box only when another model is in use.
		defaultModel = getModel();

		setToolTipText( LocalizedStrings2.getString( 769 ) );
		setRenderer( new LocaleCellRenderer2( this ) );
		setPrototypeDisplayValue( new LabeledValue( "1234567890", null ) );
		setEnabled( false );
		addActionListener( e -> onSelectionChanged() );

		if( StringUtils2.useDefaultPrototype )
			setPrototypeDisplayValue( new LabeledValue( LocalizedStrings2.getString( 768 ), null ) );
	}

	public DesignContext getFormModel() {
		return formModel;
	}

	public void setFormModel( DesignContext formModel ) {
		if( this.formModel != null) {
			this.formModel.removePropertyChangeListener( "currentLocale", this );
			this.formModel.removePropertyChangeListener( "formLocales", this );
		}
		this.formModel = formModel;
		if( formModel != null) {
			formModel.addPropertyChangeListener( "currentLocale", this );
			formModel.addPropertyChangeListener( "formLocales", this );
		}

		refreshLocales();
	}

	private void onSelectionChanged() {
		LabeledValue item = (LabeledValue) getSelectedItem();
		// The placeholder item carries a null value, so choosing it leaves the model's locale
		// unchanged and restores the generic tooltip.
		Locale locale = ((item != null) && item.value != null) ? (Locale) item.value : null;

		// update tooltip
		setToolTipText( (locale != null)
			? BundleUtils.getLocaleDisplayName( locale )
			: LocalizedStrings2.getString( 769 ) );

		// set selected locale in model
		if( formModel != null && locale != null )
			formModel.setCurrentLocale( locale );
	}

	private void refreshLocales() {
		// get selected locale
		LabeledValue item = (LabeledValue) getSelectedItem();
		// Remembers the current choice before the model is replaced; with no item selected, the
		// previously remembered locale stays.
		if( item != null)
			selectedLocale = (Locale) item.value;

		if( formModel != null ) {
			// get locales
			Locale[] locales = formModel.getI18nManager().getLocales();

			if( locales.length > 0 ) {
				// create combo box items
				LabeledValue[] items = new LabeledValue[locales.length];
				for( int i = 0; i < items.length; i++ ) {
					Locale locale = locales[i];
					String label = BundleUtils.getLocaleDisplayName( locale );
					items[i] = new LabeledValue( label, locale );
				}

				// select locale which was selected before
				LabeledValue selectedItem = null;
				// Selection falls back in order: the locale chosen before, the model's current
				// locale, the default locale, then the first item.
				if( selectedLocale != null )
					selectedItem = LabeledValue.findByValue( items, selectedLocale );

				// select locale selected in model
				if( selectedItem == null )
					selectedItem = LabeledValue.findByValue( items, formModel.getCurrentLocale() );

				// select default locale
				if( selectedItem == null )
					selectedItem = LabeledValue.findByValue( items, BundleUtils.DEFAULT_LOCALE );

				// select first locale
				if( selectedItem == null )
					selectedItem = items[0];

				// set combo model
				DefaultComboBoxModel<LabeledValue> model = new DefaultComboBoxModel<>( items );
				model.setSelectedItem( selectedItem );
				setModel( model );
			} else {
				setModel( defaultModel );
			}
		} else {
			setModel( defaultModel );
		}
		// Enabled only when real locale items are shown; the placeholder model leaves the box
		// disabled.
		setEnabled( getModel() != defaultModel );

		// let the combo box reflect changes
		onSelectionChanged();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		if( "currentLocale".equals( e.getPropertyName() ) ) {
			Locale formLocale = (Locale) e.getNewValue();
			if( !formLocale.equals( ((LabeledValue)getSelectedItem()).value ) ) {
				ComboBoxModel<LabeledValue> model = getModel();
				LabeledValue item = ListModelSearch.findByValue(model, formLocale );
				if( item != null)
					model.setSelectedItem( item );
			}
		} else if( "formLocales".equals( e.getPropertyName() ) ) {
			refreshLocales();
		}
	}
}
