package com.garvodor;

import javax.swing.DefaultListModel;

/**
 * Adds only the ModelMarker interface to the Swing default list model.
 */
@SuppressWarnings("rawtypes")
class ListModelImpl
	extends DefaultListModel
	implements ModelMarker
{}
