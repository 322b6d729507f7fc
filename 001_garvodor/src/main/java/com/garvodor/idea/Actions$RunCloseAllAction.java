package com.garvodor.idea;

import com.garvodor.RunCloseAllActionBase;

/**
 * Adds no members; all behavior is inherited from RunCloseAllActionBase.
 */
public class Actions$RunCloseAllAction extends RunCloseAllActionBase
{
}
