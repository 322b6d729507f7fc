/*
 * Runnable that saves a form through MessageUtils.saveForm. Because run() cannot throw the checked
 * IOException, a failure is stored in errorHolder for whoever ran the task to inspect.
 */
package com.garvodor;

import java.io.IOException;

final class FormSaveTask
	implements Runnable
{
	final FileEntry source;
	final FormProject options;
	final ObjectHolder errorHolder;

	FormSaveTask( FileEntry _source, FormProject _options,
		ObjectHolder _errorHolder )
	{
		source = _source;
		options = _options;
		errorHolder = _errorHolder;
	}

	@Override
	public void run() {
		try {
			MessageUtils.saveForm( source, options );
		} catch( IOException ex ) {
			errorHolder.value = ex;
		}
	}
}
