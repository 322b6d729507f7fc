/*
 * Checks a value; ComponentValidator treats a null result as passing.
 */
package com.garvodor;

public interface Validator2<T>
{
    public Status validate( T value );
}
