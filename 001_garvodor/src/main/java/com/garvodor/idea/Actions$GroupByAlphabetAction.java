package com.garvodor.idea;

import com.garvodor.GroupByAlphabetActionBase;

/**
 * Adds no members; all behavior is inherited from GroupByAlphabetActionBase.
 */
public class Actions$GroupByAlphabetAction extends GroupByAlphabetActionBase
{
}
