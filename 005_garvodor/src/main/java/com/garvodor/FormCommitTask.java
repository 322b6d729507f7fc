package com.garvodor;

import java.io.IOException;

/**
 * run() cannot declare IOException, so a failure of createFile() is stored in errorHolder
 * instead.
 */
final class FormCommitTask
	implements Runnable
{
	final FileEntry form;
	final ObjectHolder errorHolder;

	FormCommitTask( FileEntry _form, ObjectHolder _errorHolder )
	{
		form = _form;
		errorHolder = _errorHolder;
	}

	@Override
	public void run() {
		try {
			form.createFile();
		} catch( IOException ex ) {
			errorHolder.value = ex;
		}
	}
}
