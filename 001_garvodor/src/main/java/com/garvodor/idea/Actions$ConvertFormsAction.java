package com.garvodor.idea;

import com.garvodor.ConvertFormAction;

/**
 * Adds no members; all behavior is inherited from ConvertFormAction.
 */
public class Actions$ConvertFormsAction extends ConvertFormAction
{
}
