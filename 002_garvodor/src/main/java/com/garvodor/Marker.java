/*
 * Empty interface that only tags the types implementing it; it declares no methods.
 */
package com.garvodor;

public interface Marker {
}
