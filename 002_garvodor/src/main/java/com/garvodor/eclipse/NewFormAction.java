package com.garvodor.eclipse;

import com.garvodor.gZ;

/**
 * Create new JFormDesigner form.
 *
 * @see gZ
 */
public class NewFormAction
	extends gZ
{
}
