package com.garvodor;

import java.awt.Component;

/**
 * Updates the overlay's alpha during the animation and removes it when finished.
 */
class OverlayListener implements AnimationListener {

  final Component component;
  final OverlayManager owner;

  OverlayListener(OverlayManager owner, Component component) {
    this.owner = owner;
    this.component = component;
  }

  public void onProgress(Animation animation, float progress) {
    // Alpha is progress / 10, e.g. progress 5 gives 0.5; AlphaComposite accepts only 0 to 1, so
    // progress must stay within 0 to 10.
    owner.setOverlayAlpha(component, (float) progress / 10);
  }

  public void onFinished(Animation animation) {
    owner.removeOverlay(component);
  }
}
