package com.garvodor;

/**
 * Marker interface that is implemented by generated proxy classes.
 */
public interface ProxyMarker {}
