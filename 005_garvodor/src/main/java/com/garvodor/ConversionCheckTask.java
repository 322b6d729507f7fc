/*
 * Runs LibraryManager.checkModelLibraries for one form model; FormConverterTask runs it on the
 * event thread and passes one processedBeans set to every check in a run.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

import java.util.HashSet;

/**
 * Checks form model before conversion.
 */
class ConversionCheckTask
	implements Runnable
{
	final BooleanHolder result;
	final FormModel model;
	final FormProject context;
	final HashSet processedBeans;
	final FormConverterTask task;

	ConversionCheckTask( FormConverterTask task, BooleanHolder result, FormModel model,
		FormProject context, HashSet processedBeans )
	{
		this.task = task;
		this.result = result;
		this.model = model;
		this.context = context;
		this.processedBeans = processedBeans;
	}

	@Override
	public void run() {
		// True means the check returned false, and the caller then ends the whole run instead of
		// skipping the form.
		result.value = !LibraryManager.checkModelLibraries( model, context, processedBeans, null, task );
	}
}
