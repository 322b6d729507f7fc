package com.garvodor.idea;

import com.garvodor.PaletteManagerActionBase;

/**
 * Adds no members; all behavior is inherited from PaletteManagerActionBase.
 */
public class Actions$PaletteManagerAction extends PaletteManagerActionBase
{
}
