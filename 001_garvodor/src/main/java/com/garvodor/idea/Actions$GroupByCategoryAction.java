package com.garvodor.idea;

import com.garvodor.GroupByCategoryActionBase;

/**
 * Adds no members; all behavior is inherited from GroupByCategoryActionBase.
 */
public class Actions$GroupByCategoryAction extends GroupByCategoryActionBase
{
}
