/*
 * Background scan that collects the convertible forms under the given entries and sorts them by
 * directory and name. It keeps those for which a form name is found, in the parallel
 * convertibleForms and formNames lists, and advances the dialog's progress bar once per sorted
 * form on the event thread. done then hands both lists to the dialog's table model and updates the
 * message and controls.
 */
package com.garvodor;

import java.awt.EventQueue;
import java.util.ArrayList;

class ConvertFormsWorker
	extends BackgroundTask<Object>
{
	final FileEntry[] forms;
	final ArrayList convertibleForms;
	final ArrayList formNames;
	final ConvertFormsDialog dialog;

	ConvertFormsWorker( ConvertFormsDialog dialog, FileEntry[] forms, ArrayList convertibleForms, ArrayList formNames ) {
		this.dialog = dialog;
		this.forms = forms;
		this.convertibleForms = convertibleForms;
		this.formNames = formNames;
	}

	@Override
	public Object doInBackground() {
		try {
			// check for convertable forms in background
			final FileEntry[] forms = FormConversions.sortForms( FormConversions.collectConvertible( this.forms, new ConversionCancelChecker( this ) ) );
			for( FileEntry form : forms ) {
				if( isCancelled() )
					break;

				String formName = FormConversions.findFormName( form );
				// Forms without a name are skipped, but they still advance the progress bar below.
				if( formName != null ) {
					convertibleForms.add( form );
					formNames.add( formName );
				}
				// Swing components are updated only on the event thread; the first update sets the
				// maximum to the number of sorted forms. For example, with 10 forms the bar runs
				// from 1 to 10.
				EventQueue.invokeLater( () -> {
					if( dialog.progressBar.isIndeterminate() ) {
						dialog.progressBar.setIndeterminate( false );
						dialog.progressBar.setMaximum( forms.length );
					}
					dialog.progressBar.setValue( dialog.progressBar.getValue() + 1 );
				} );
			}
		} catch( Throwable ex ) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void done() {
		dialog.loader = null;
		dialog.progressBar.setVisible( false );
		dialog.setFormCount( convertibleForms.size() );
		// The two arrays are built from the parallel lists, so row i's type matches row i's form.
		dialog.formTableModel.setForms(
			(FileEntry[]) convertibleForms.toArray( new FileEntry[convertibleForms.size()] ),
			(String[]) formNames.toArray( new String[formNames.size()] ) );
		dialog.scrollPane.setMessage( convertibleForms.isEmpty() ?
			new BindingExpression( "No convertable forms found", 0, -1, TextStyle.EMPTY ) : null );
		dialog.setControlsEnabled( !convertibleForms.isEmpty() );
	}
}
