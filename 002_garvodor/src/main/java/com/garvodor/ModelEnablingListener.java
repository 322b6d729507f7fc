package com.garvodor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * An action that listens to the form locales and UI toolkit of its model and updates its enabled state
 * when they change.
 */
public abstract class ModelEnablingListener
    extends ModelBoundAction
    implements PropertyChangeListener
{

  @Override
  public void setModel(DesignContext model) {
    // Setting the same model again would register the listeners a second time.
    if(this.model == model) {
      return;
    }

    // Listeners move from the old model to the new one before the superclass switches the model.
    if(this.model != null) {
      this.model.removePropertyChangeListener("formLocales", this);
      this.model.removePropertyChangeListener("uiToolkit", this);
    }

    if (model != null) {
      model.addPropertyChangeListener("formLocales", this);
      model.addPropertyChangeListener("uiToolkit", this);
    }

    super.setModel(model);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Any change to locales or toolkit recomputes enabled state from hasModel().
    setEnabled(hasModel());
  }

  @Override
  protected boolean hasModel() {
    return model != null && model.getFormToolkit().supportsStrings() && model.getDesignPane().isEnabled();
  }

}
