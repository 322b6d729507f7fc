package com.garvodor.idea;

import com.garvodor.RunActionBase;

/**
 * Adds no members; all behavior is inherited from RunActionBase.
 */
public class Actions$RunAction extends RunActionBase
{
}
