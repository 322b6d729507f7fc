package com.garvodor;

import java.awt.event.ActionEvent;
import java.util.Locale;

/**
 * Change locale in multi-language forms.
 */
public class LocaleChangeAction
	extends ModelEnablingListener
{
	public LocaleChangeAction() {
		ActionStrings.registerActions( this, 6912 );
	}

	@Override
	protected boolean hasModel() {
		// Enabled only with more than one locale, since otherwise there is nothing to switch to.
		return super.hasModel() && model.getI18nManager().getLocales().length > 1;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		I18nManager ps = model.getI18nManager();
		LocaleChooserDialog dlg =
			new LocaleChooserDialog( model, ps.getLocales() );
		if( dlg.showDialog() == 0 ) {
			Locale newLocale = dlg.getSelectedLocale();
			// Choosing the current locale again also resets the model state before the locale is
			// reapplied.
			if( newLocale.equals( model.getCurrentLocale() ) )
				model.setState
					( BundleNameValidator.DEFAULT_STATE );
			ps.setLocale( newLocale, true );
		}
	}
}
