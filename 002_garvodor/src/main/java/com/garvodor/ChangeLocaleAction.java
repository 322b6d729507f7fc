/*
 * Opens a dialog for adding a locale to the model's i18n manager, optionally copying messages from
 * an existing locale, and then switches the model to the new locale. The window shows a wait
 * cursor only while the dialog is being built.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.SwingUtilities;

public class ChangeLocaleAction extends ModelEnablingListener {
	public ChangeLocaleAction() {
		ActionStrings.registerActions( this, 6656 );
    }

	@Override
    public void actionPerformed(ActionEvent e) {
        I18nManager resolver = model.getI18nManager();
        // The window can be null when the model is not inside a window, so both cursor changes are
        // guarded.
        Window window = SwingUtilities.windowForComponent(model);

		if( window != null )
			window.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

		// The default cursor is restored before the dialog is shown, so the wait cursor covers
		// only the dialog's construction.
		NewLocaleDialog dlg = NewLocaleDialog.forComponent(model, resolver.getLocales());

		if( window != null )
			window.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );

		// dialog confirmed
		if(dlg.showAndGetResult() == 0) {
			Locale locale = dlg.getNewLocale();
            resolver.addLocaleFrom(locale, dlg.getCopyFromLocale(), true);

            // The locale is applied on a later event-queue pass, after addLocaleFrom has already
            // run.
            EventQueue.invokeLater(() -> model.setCurrentLocale(locale));
        }
    }
}
