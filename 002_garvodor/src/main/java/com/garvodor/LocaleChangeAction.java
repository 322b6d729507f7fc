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
		DeleteLocaleDialog dlg =
			DeleteLocaleDialog.create( model, ps.getLocales() );
		if( dlg.showAndGetResult() == 0 ) {
			Locale newLocale = dlg.getSelectedLocale();
			// Deleting the shown locale shows the default locale before the locale is deleted.
			if( newLocale.equals( model.getCurrentLocale() ) )
				model.setCurrentLocale
					( BundleUtils.DEFAULT_LOCALE );
			ps.deleteLocale( newLocale, true );
		}
	}
}
