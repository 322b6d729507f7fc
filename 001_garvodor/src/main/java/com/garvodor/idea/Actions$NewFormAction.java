package com.garvodor.idea;

import com.garvodor.NewFormAction;

/**
 * Adds no members; all behavior is inherited from NewFormAction.
 */
public class Actions$NewFormAction extends NewFormAction
{
}
