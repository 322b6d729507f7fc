package com.garvodor.idea;

import com.garvodor.GoToCounterpartAction;

/**
 * Adds no members; all behavior is inherited from GoToCounterpartAction.
 */
public class Actions$GotoJfdOrJavaAction extends GoToCounterpartAction
{
}
