package com.garvodor;

/**
 * Validates the container on the event queue and then relays out.
 */
class ValidateTask implements Runnable {

  final ManagedLayout owner;

  ValidateTask(ManagedLayout owner) {
    this.owner = owner;
  }

  public void run() {
    // Validates under the designer's look and feel first, so relayout sees a valid container.
    LookAndFeelManager.validateWith(owner.container, owner.host.context.getLookAndFeel());
    owner.relayout();
  }
}
