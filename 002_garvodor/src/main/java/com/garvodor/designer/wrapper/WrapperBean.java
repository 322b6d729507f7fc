package com.garvodor.designer.wrapper;

/**
 * Marker interface for wrapper components used in the designer.
 */
public interface WrapperBean
{
}
