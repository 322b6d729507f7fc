/*
 * Declares a single method that maps any object to a label string.
 */
package com.garvodor;

/**
 * Provides labels.
 */
public interface LabelProvider
{
	public String getLabel(Object element);
}
