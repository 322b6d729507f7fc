package com.intellij.openapi.util;

/**
 * Stand-in for the IDE's API (IntelliJ platform), not the IDE: a computation that may throw.
 */
public interface ThrowableComputable<T, E extends Throwable>
{
	T compute() throws E;
}
