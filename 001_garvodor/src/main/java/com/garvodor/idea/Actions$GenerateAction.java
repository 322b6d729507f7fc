package com.garvodor.idea;

import com.garvodor.GenerateActionBase;

/**
 * Adds no members; all behavior is inherited from GenerateActionBase.
 */
public class Actions$GenerateAction extends GenerateActionBase
{
}
