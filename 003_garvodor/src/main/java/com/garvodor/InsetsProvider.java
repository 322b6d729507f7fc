package com.garvodor;

/**
 * Value provider of a component's insets constraints property.
 */
class InsetsProvider
{
}
