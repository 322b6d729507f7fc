package com.garvodor;

/**
 * Marks a component that the design view adds for itself (not one of the form's components).
 */
public interface DesignerDecoration
{
}
