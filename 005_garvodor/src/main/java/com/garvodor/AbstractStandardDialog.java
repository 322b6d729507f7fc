package com.garvodor;

/**
 * A Standard Dialog class.
 */
public abstract class AbstractStandardDialog
	extends AbstractButtonBar
{
}
