package com.garvodor;

/**
 * The optional fourth part of a {@link TripleKey}; no caller reads any of it.
 */
public class ExtraInfo
{
}
