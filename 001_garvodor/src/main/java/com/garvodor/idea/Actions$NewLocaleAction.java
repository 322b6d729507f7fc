package com.garvodor.idea;

import com.garvodor.NewLocaleActionBase;

/**
 * Adds no members; all behavior is inherited from NewLocaleActionBase.
 */
public class Actions$NewLocaleAction extends NewLocaleActionBase
{
}
