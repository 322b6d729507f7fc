package com.garvodor.idea;

import com.garvodor.NewFormActionBase;

/**
 * Adds no members; all behavior is inherited from NewFormActionBase.
 */
public class Actions$NewFormAction extends NewFormActionBase
{
}
