/*
 * Holds the name strings for the conventional layers; as a Figure subclass it is also the base
 * type for layers such as LayerList.
 */
package com.garvodor;

/**
 * List of conventional layer names.
 */
public class LayerNames
	extends Figure
{
	public static final String LAYER_PRIMARY    = "Primary Layer";
	public static final String LAYER_GRID       = "Grid Layer";
	public static final String LAYER_CONNECTION = "Connection Layer";
	public static final String LAYER_HANDLE     = "Handle Layer";
	public static final String LAYER_FEEDBACK   = "Feedback Layer";
}
