/*
 * Runnable that carries a class file entry and a form model into
 * FormConverterTask.applyFieldModifiers, which the converter runs inside a read action.
 */
package com.garvodor;

import com.garvodor.model.FormModel;

/**
 * Reads field modifiers in a read action.
 */
class ApplyFieldModifiersTask
		implements Runnable
{
	final FileEntry item;
	final FormModel model;
	final FormConverterTask task;

	ApplyFieldModifiersTask( FormConverterTask task, FileEntry classItem, FormModel formModel ) {
		this.task = task;
		this.item = classItem;
		this.model = formModel;
	}

	@Override
	public void run() {
		task.applyFieldModifiers( item, model );
	}
}
