package com.garvodor;

/**
 * Designer behavior that delegates popup handling and accessor resolution to the host.
 */
class ModelBehavior extends BaseDesignerContext implements LayoutDelegate {

  private final FormDesignerPanel host;

/**
 * Creates the behavior tied to the provided host.
 */
  public ModelBehavior(FormDesignerPanel host) {
    super(host.services);
    this.host = host;
  }

  public PopupMenuHandler getLayoutRoot() {
    // Asked from the host on every call, not cached.
    return host.getPopupHandler();
  }

  public PropertyAccessor createLayout(ContainerHandler handler, ContainerNode parent,
                                       PropertyAccessor resolver) {
    // Accessor resolution is left entirely to the host.
    return host.resolveAccessor(handler, parent, resolver);
  }
}
