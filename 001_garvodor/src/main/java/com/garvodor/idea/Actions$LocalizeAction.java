package com.garvodor.idea;

import com.garvodor.LocalizeActionBase;

/**
 * Adds no members; all behavior is inherited from LocalizeActionBase.
 */
public class Actions$LocalizeAction extends LocalizeActionBase
{
}
