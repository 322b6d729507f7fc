package com.garvodor.idea;

import com.garvodor.RefreshActionBase;

/**
 * Adds no members; all behavior is inherited from RefreshActionBase.
 */
public class Actions$RefreshAction extends RefreshActionBase
{
}
