package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a computation that returns a value.
 */
public interface Computable<T>
{
	T compute();
}
