package com.garvodor;

/**
 * Marker interface.
 */
public interface DesignMarker
{
}
