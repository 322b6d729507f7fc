package com.garvodor.idea;

import com.garvodor.ConvertFormsAction;

/**
 * Adds no members; all behavior is inherited from ConvertFormsAction.
 */
public class Actions$ConvertFormsAction extends ConvertFormsAction
{
}
