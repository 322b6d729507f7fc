package com.garvodor;

import java.util.Iterator;

/**
 * Forwards item and bounds changes to a {@link FormEventHub} and clears its pending state on form events.
 */
class ForwardingEventHandler implements FormEventListener, BoundsCallback, ItemsChangeListener {

  final FormEventHub delegate;

  ForwardingEventHandler(FormEventHub delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onItemsChanged(ComponentId[] items, boolean selected) {
    delegate.itemsChanged(items, selected);
  }

  @Override
  public void onBounds(LayoutCell cell, int x, int y, int width, int height) {
    delegate.boundsChanged(cell, x, y, width, height);
  }

  @Override
  public void handleEvent(FormEvent fe) {
    int id = fe.getType();
    // Event types 7 and 13 leave the pending state as it is; every other type clears the pending
    // selection.
    if (id != 7 && id != 13) {
      delegate.pendingSelection = null;
      // drop pending items that no longer exist in the model
      if (id == 12 && delegate.pendingItems != null) {
        // Removing through the iterator allows entries to be dropped while looping over the same
        // collection.
        for(Iterator<ComponentId> itr = delegate.pendingItems.iterator(); itr.hasNext();) {
          ComponentId ci = itr.next();
          if (delegate.model.findByKey(ci.getKey()) == null) {
            itr.remove();
          }
        }
      }
    }
  }

}
