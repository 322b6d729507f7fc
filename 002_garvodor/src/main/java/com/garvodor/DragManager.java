package com.garvodor;

/**
 * Receives the steps of an edit operation (create, move, resize) on the design surface:
 * start, one dragOver per pointer move, drop when the pointer leaves the target (or the
 * gesture ends), apply to perform it, and end (always last, also after a cancel).
 */
public interface DragManager
{
	void start( EditOperation operation );

	void dragOver( EditOperation operation, LayerNames layerIds );

	void drop( EditOperation operation, LayerNames layerIds );

	void apply( EditOperation operation );

	void end( EditOperation operation );
}
