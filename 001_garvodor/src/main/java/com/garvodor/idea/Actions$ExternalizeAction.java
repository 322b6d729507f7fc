package com.garvodor.idea;

import com.garvodor.ExternalizeActionBase;

/**
 * Adds no members; all behavior is inherited from ExternalizeActionBase.
 */
public class Actions$ExternalizeAction extends ExternalizeActionBase
{
}
