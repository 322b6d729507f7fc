package com.garvodor;

import java.util.ArrayList;

/**
 * The named layers of the design surface, ordered from top to bottom.
 */
public class LayerMap
{
	private final ArrayList<String> names = new ArrayList<>();
	private final ArrayList<LayerNames> layers = new ArrayList<>();

	/**
	 * Adds a layer directly below the layer named {@code above}, or on top if it is null.
	 */
	public void addLayer( LayerNames layer, String name, String above ) {
		int index = (above != null) ? names.indexOf( above ) + 1 : 0;
		names.add( index, name );
		layers.add( index, layer );
	}

	public LayerNames getLayer( String name ) {
		int index = names.indexOf( name );
		return (index >= 0) ? layers.get( index ) : null;
	}

	/**
	 * The top-most element at the point, searching the layers from top to bottom.
	 */
	public Backdrop layerAt( int x, int y ) {
		for( LayerNames layer : layers ) {
			Backdrop found = layer.layerAt( x - layer.getX(), y - layer.getY() );
			if( found != null )
				return found;
		}
		return null;
	}
}
