/*
 * Wraps a preferences-backed file chooser so the global DialogInterceptor can position and
 * configure the chooser's dialog and is told when it closes. The showing flag limits interception
 * to dialogs created inside showDialog; createDialog records the dialog and the state from
 * beforeShow, and showDialog's finally block hands both to afterShow and clears them.
 */
package com.garvodor;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.filechooser.FileSystemView;

/**
 * A {@link PreferencesFileChooser} that lets the current dialog interceptor
 * locate and configure its dialog while {@link #showDialog(Component, String)} runs.
 */
public class TrackingFileChooser
	extends PreferencesFileChooser
{
	private boolean showing;
	private JDialog dialog;
	private Object dialogState;

	public TrackingFileChooser( Preferences prefs, String prefKeyBase ) {
		super( prefs, prefKeyBase );
	}

	public TrackingFileChooser( FileSystemView fsv, Preferences prefs, String prefKeyBase ) {
		super( fsv, prefs, prefKeyBase );
	}

	@Override
	public int showDialog( Component parent, String approveButtonText ) {
		// Only dialogs created while this flag is set are passed to the interceptor.
		showing = true;
		try {
			return super.showDialog( parent, approveButtonText );
		} finally {
			showing = false;

			// afterShow runs only when createDialog recorded a dialog, and it also runs when the
			// base showDialog throws; clearing both fields keeps a later call from reusing stale
			// state.
			if( dialog != null ) {
				DialogInterceptor interceptor = DialogDefaults.getInterceptor();
				if( interceptor != null )
					interceptor.afterShow( dialog, dialogState );
				dialog = null;
				dialogState = null;
			}
		}
	}

	@Override
	protected JDialog createDialog( Component parent ) {
		JDialog dialog = super.createDialog( parent );

		// The interceptor is fetched again in showDialog, so afterShow is skipped if it was
		// removed meanwhile.
		if( showing ) {
			DialogInterceptor interceptor = DialogDefaults.getInterceptor();
			if( interceptor != null ) {
				// locate dialog relative to parent
				interceptor.locateRelativeTo( dialog, parent );

				// configure dialog using custom interceptor
				dialogState = interceptor.beforeShow( dialog );

				this.dialog = dialog;
			}
		}

		return dialog;
	}
}
