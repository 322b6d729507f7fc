/*
 * Contract shared by the spinner model panels: the model class handled, and building or loading a
 * model.
 */
package com.garvodor;

import javax.swing.SpinnerModel;

interface ModelPanel {
	Class<? extends SpinnerModel> getModelClass();
	SpinnerModel getModel();
	void setModel( SpinnerModel model );
}
