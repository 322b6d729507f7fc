package com.garvodor.idea;

import com.garvodor.FormFileTypeBase;

public class FormFileType extends FormFileTypeBase
{
	/**
	 * Shared instance, created eagerly when this class is initialized.
	 */
	public static final FormFileType INSTANCE = new FormFileType();
}
