package com.garvodor;

import com.garvodor.model.FormObject;

/**
 * Provides form objects to be stored in the form file.
 */
public interface FormObjectsProvider
	{
	/**
	 * Returns the form objects to be stored in the form file.
	 */
	FormObject[] getFormObjects();
}
