package com.garvodor.idea;

import com.garvodor.RunAutoCloseActionBase;

/**
 * Adds no members; all behavior is inherited from RunAutoCloseActionBase.
 */
public class Actions$RunAutoCloseAction extends RunAutoCloseActionBase
{
}
