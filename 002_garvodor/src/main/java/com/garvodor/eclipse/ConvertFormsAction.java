package com.garvodor.eclipse;

import com.garvodor.Fy;

/**
 * Convert forms.
 */
public class ConvertFormsAction
	extends Fy
{
}
