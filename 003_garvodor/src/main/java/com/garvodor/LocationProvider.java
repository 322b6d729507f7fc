package com.garvodor;

import java.awt.Point;

/**
 * A request that provides a location point
 */
public interface LocationProvider {

    /**
     * Returns the location
     */
    Point getLocation();
}
