package com.garvodor.idea;

import com.garvodor.RestoreDefaultValueActionBase;

/**
 * Adds no members; all behavior is inherited from RestoreDefaultValueActionBase.
 */
public class Actions$RestoreDefaultValueAction extends RestoreDefaultValueActionBase
{
}
