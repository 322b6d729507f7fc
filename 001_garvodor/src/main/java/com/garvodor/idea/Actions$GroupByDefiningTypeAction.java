package com.garvodor.idea;

import com.garvodor.GroupByDefiningTypeActionBase;

/**
 * Adds no members; all behavior is inherited from GroupByDefiningTypeActionBase.
 */
public class Actions$GroupByDefiningTypeAction extends GroupByDefiningTypeActionBase
{
}
