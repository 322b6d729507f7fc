package com.garvodor.idea;

import com.garvodor.ShowStructureInEditorActionBase;

/**
 * Adds no members; all behavior is inherited from ShowStructureInEditorActionBase.
 */
public class Actions$ShowStructureInEditorAction extends ShowStructureInEditorActionBase
{
}
