package com.garvodor.eclipse;

import com.garvodor.NewElementActionDelegate;

/**
 * Create new JFormDesigner form.
 *
 * @see NewElementActionDelegate
 */
public class NewFormAction
	extends NewElementActionDelegate
{
}
