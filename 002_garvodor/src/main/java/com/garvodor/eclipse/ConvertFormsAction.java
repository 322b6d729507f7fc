package com.garvodor.eclipse;

import com.garvodor.PreferenceUtil;

/**
 * Convert forms.
 */
public class ConvertFormsAction
	extends PreferenceUtil
{
}
