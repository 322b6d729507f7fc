package com.garvodor;

/**
 * Empty class with no fields or methods; it holds no state.
 */
class MarkerType
{
}
