package com.garvodor.idea;

import com.garvodor.DeleteLocaleActionBase;

/**
 * Adds no members; all behavior is inherited from DeleteLocaleActionBase.
 */
public class Actions$DeleteLocaleAction extends DeleteLocaleActionBase
{
}
