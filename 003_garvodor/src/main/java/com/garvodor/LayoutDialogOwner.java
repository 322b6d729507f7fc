package com.garvodor;

/**
 * The dialog that shows a {@link LayoutDialogPanel} (the layout manager choice of a new form).
 */
public interface LayoutDialogOwner
{
}
