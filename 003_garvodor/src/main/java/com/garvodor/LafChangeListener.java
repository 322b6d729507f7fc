package com.garvodor;

import java.beans.PropertyChangeListener;

/**
 * Marker interface for L&F related {@link PropertyChangeListener}s
 * that stay registered while the L&F is switched.
 */
public interface LafChangeListener
	extends PropertyChangeListener
{
}
