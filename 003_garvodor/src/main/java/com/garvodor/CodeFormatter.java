package com.garvodor;

/**
 * Formats generated Java code the way the host's code style says. The standalone designer has
 * none (its project context returns null); an IDE host hands in its own.
 */
public interface CodeFormatter
{
}
