package com.garvodor.idea;

import com.garvodor.GotoJfdOrJavaActionBase;

/**
 * Adds no members; all behavior is inherited from GotoJfdOrJavaActionBase.
 */
public class Actions$GotoJfdOrJavaAction extends GotoJfdOrJavaActionBase
{
}
