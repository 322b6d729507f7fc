package com.garvodor;

import java.io.IOException;

/**
 * run() cannot declare IOException, so a failure of refreshEntry() is stored in errorHolder
 * instead.
 */
final class FormCommitTask
	implements Runnable
{
	final BeanSource form;
	final ObjectHolder errorHolder;

	FormCommitTask( BeanSource _form, ObjectHolder _errorHolder )
	{
		form = _form;
		errorHolder = _errorHolder;
	}

	@Override
	public void run() {
		try {
			form.refreshEntry();
		} catch( IOException ex ) {
			errorHolder.value = ex;
		}
	}
}
