package com.garvodor.idea;

import com.garvodor.ShowFilterActionBase;

/**
 * Adds no members; all behavior is inherited from ShowFilterActionBase.
 */
public class Actions$ShowFilterAction extends ShowFilterActionBase
{
}
