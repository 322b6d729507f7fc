package com.garvodor.idea;

import com.garvodor.InternalizeActionBase;

/**
 * Adds no members; all behavior is inherited from InternalizeActionBase.
 */
public class Actions$InternalizeAction extends InternalizeActionBase
{
}
