package com.garvodor.model;

//---- interface SwingResource ------------------------------------------------

/**
 * A design-time property value that comes from the look and feel
 * (UIManager defaults) or from a resource, so that it must be applied anew
 * when the look and feel of the designer changes.
 */
public interface SwingResource
{
}
