package com.garvodor;

/**
 * Marks the Swing models (list, combo box, table, tree) that the designer creates
 * for model properties, as opposed to models of the user's own classes.
 */
public interface ModelMarker
{
}
