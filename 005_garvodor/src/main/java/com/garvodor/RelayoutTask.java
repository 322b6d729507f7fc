package com.garvodor;

/**
 * Defers relayout processing to the event queue.
 */
class RelayoutTask implements Runnable {

  final ManagedLayout owner;

  RelayoutTask(ManagedLayout owner) {
    this.owner = owner;
  }

  /**
   * Runs after the layout pass that queued it has returned.
   */
  public void run() {
    owner.relayout();
  }
}
