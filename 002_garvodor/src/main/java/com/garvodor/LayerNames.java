package com.garvodor;

/**
 * Well-known layer names in the design surface.
 */
public class LayerNames
	extends Backdrop
{
	/** Primary Layer */
	public static final String PRIMARY_LAYER = "Primary Layer";

	/** Grid Layer */
	public static final String GRID_LAYER = "Grid Layer";

	/** Connection Layer */
	public static final String CONNECTION_LAYER = "Connection Layer";

	/** Handle Layer */
	public static final String HANDLE_LAYER = "Handle Layer";

	/** Feedback Layer */
	public static final String FEEDBACK_LAYER = "Feedback Layer";
}
