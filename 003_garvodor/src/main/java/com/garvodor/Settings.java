package com.garvodor;

/**
 * Marks a class that keeps a group of the designer's settings (loaded from the preferences and
 * loaded again when the preferences change).
 */
public interface Settings
{
}
