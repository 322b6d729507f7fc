package com.garvodor;

import javax.swing.DefaultListModel;

/**
 * Adds only the Marker4 interface to the Swing default list model.
 */
@SuppressWarnings("rawtypes")
class ListModelImpl
	extends DefaultListModel
	implements Marker4
{}
