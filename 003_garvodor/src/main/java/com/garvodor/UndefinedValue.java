package com.garvodor;

/**
 * Implemented by property values that stand for "unknown": a property row shows such a value
 * as no value (null).
 */
public interface UndefinedValue
{
}
