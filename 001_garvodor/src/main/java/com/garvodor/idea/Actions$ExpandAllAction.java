package com.garvodor.idea;

import com.garvodor.ExpandAllActionBase;

/**
 * Adds no members; all behavior is inherited from ExpandAllActionBase.
 */
public class Actions$ExpandAllAction extends ExpandAllActionBase
{
}
