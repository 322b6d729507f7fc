package com.garvodor.idea;

import com.garvodor.CollapseAllActionBase;

/**
 * Adds no members; all behavior is inherited from CollapseAllActionBase.
 */
public class Actions$CollapseAllAction extends CollapseAllActionBase
{
}
