package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Updates source class and generates form code.
 */
class GenerateCodeTask
	implements Runnable
{
	final FormConverter converter;
	final FileEntry item;
	final FormModel model;
	final FormCodeWriter codeGenerator;
	final ObjectHolder error;
	final FormConverterTask task;

	GenerateCodeTask( FormConverterTask task, FormConverter converter,
		FileEntry classItem, FormModel model, FormCodeWriter codeGenerator, ObjectHolder error )
	{
		this.task = task;
		this.converter = converter;
		this.item = classItem;
		this.model = model;
		this.codeGenerator = codeGenerator;
		this.error = error;
	}

	@Override
	public void run() {
		// update class
		if( converter instanceof IntelliJFormLoader )
			task.updateSourceClass( item, model );

		// generate code
		try {
			EditableModel documentHandle = item.getContentSource();
			// With a document handle, code goes into that document, and the handle is released
			// afterwards even on failure. Without one, the whole file is generated.
			if( documentHandle != null ) {
				try {
					codeGenerator.setLineSeparator( documentHandle.getLineSeparator() );
					codeGenerator.write( model, null,
						item.getBaseName(), documentHandle );
				} finally {
					documentHandle.release();
				}
			} else {
				codeGenerator.generate( model, null, item );
			}
		} catch( StatusException ex ) {
			// Passed back through error, and the caller rethrows it.
			error.value = ex;
		}
	}
}
