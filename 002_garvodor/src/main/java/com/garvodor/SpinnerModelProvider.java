package com.garvodor;

import javax.swing.SpinnerModel;

interface SpinnerModelProvider
{
    /** returns the model class */
    Class<? extends SpinnerModel> getModelClass();

    /** creates a new model */
    SpinnerModel createModel();

    /**
     * Applies the given model to the provider's target.
     */
    void setModel(SpinnerModel model);
}
