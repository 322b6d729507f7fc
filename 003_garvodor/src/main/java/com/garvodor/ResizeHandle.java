/*
 * Resize handle owned by a SelectionHandles group. Its index chooses the cursor and is passed to
 * the ResizeEditHandler it creates, which works on the owner's feedback layer.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

class ResizeHandle extends Handle {

  private final int handleIndex;
  final SelectionHandles owner;

  ResizeHandle(final SelectionHandles owner, final int n) {
    this.owner = owner;
    handleIndex = n;
    setCursor(ResizeHandle2.getCursor(n));
  }

  @Override
  public DragTool getTool(final MouseEvent event) {
    // Only events with ID 506 start a resize, and only while the owner has a controller; otherwise
    // no tool is returned.
    if (event.getID() == 506 && owner.controller != null) {
      final LayerNames layer = owner.getSurface().getFeedbackLayer();
      InteractiveFigure[] followers = new InteractiveFigure[] {
          owner
      };
      return new ResizeEditHandler(owner.controller, layer, owner, followers, handleIndex);
    }
    return null;
  }
}
