package com.garvodor;

import java.beans.PropertyChangeListener;

/**
 * LookAndFeelManager neither removes these nor re-adds them when restoring listeners.
 */
public interface LafPropertyListener
	extends PropertyChangeListener
{
	// this interface is used to mark the property listeners
	// that should not be removed temporarily from UIManager
	// while another look and feel is active
}
