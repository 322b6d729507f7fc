/*
 * Empty marker interface in com.garvodor that declares no methods.
 */
package com.garvodor;

public interface Marker4
{
}
