package com.garvodor;

/**
 * Marks the holder of the bean info and property editor search paths ({@link SearchPathRegistry},
 * whose members are static).
 */
public interface SearchPathProvider
{
}
