package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The locale combo box of the i18n dialogs: lists the form's locales and selects the current one,
 * or the default locale when the current one is not among them; the one of the designer's tool bar.
 */
class LocaleComboBoxTest
{
	@Test
	void selectsCurrentOrDefaultLocale() {
		LocaleComboBox2 combo = new LocaleComboBox2();
		Locale[] locales = { BundleUtils.DEFAULT_LOCALE, Locale.GERMAN, Locale.FRENCH };

		combo.populate( locales, Locale.GERMAN );
		assertEquals( 3, combo.getItemCount() );
		assertEquals( Locale.GERMAN, ((LabeledValue) combo.getSelectedItem()).value );
		// the shown item: the locale's name beside its flag
		javax.swing.JLabel shown = (javax.swing.JLabel) combo.getRenderer().getListCellRendererComponent(
			new javax.swing.JList<>(), combo.getSelectedItem(), -1, false, false );
		assertEquals( combo.getSelectedItem().toString(), shown.getText() );
		assertNotNull( shown.getIcon() );

		combo.populate( locales, Locale.ITALIAN );
		assertEquals( BundleUtils.DEFAULT_LOCALE, ((LabeledValue) combo.getSelectedItem()).value );

		// no locales at all: the default locale alone
		combo.populate( new Locale[0], null );
		assertEquals( 1, combo.getItemCount() );
		assertEquals( BundleUtils.DEFAULT_LOCALE, ((LabeledValue) combo.getSelectedItem()).value );
	}

	/** The designer tool bar's locale combo without a form: its no-locale item and tooltip. */
	@Test
	void toolbarComboWithoutForm() {
		LocaleComboBox combo = new LocaleComboBox();
		assertEquals( "(no locale)", combo.getSelectedItem().toString() );
		assertEquals( "Locale of the form's texts", combo.getToolTipText() );
		assertFalse( combo.isEnabled() );
	}
}
