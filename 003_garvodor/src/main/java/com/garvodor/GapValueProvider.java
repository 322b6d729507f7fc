package com.garvodor;

/**
 * Value provider of a layout manager's gap property (a size in pixels).
 */
class GapValueProvider
{
}
