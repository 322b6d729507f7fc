/*
 * Surrounds a figure's area with twelve resize handles placed just outside its bounds: four
 * side-center handles and four L-shaped corners. Each corner is made of a horizontal and a
 * vertical handle that share one resize index. Handle bounds are recomputed in onValidate, which
 * Figure.validate runs while this figure is invalid, as after a size change. When dragged, each
 * handle reads the controller field, so without a controller no resize tool is created.
 */
package com.garvodor;

public class SelectionHandles extends InteractiveFigure {

  private static final int EXTRA_HANDLE_1 = 9;
  private static final int EXTRA_HANDLE_2 = 10;
  private static final int EXTRA_HANDLE_3 = 11;
  private static final int EXTRA_HANDLE_4 = 12;

  EditListener controller;
  /**
   * Slots 0 to 7 hold resize indices 1 to 8; slots 8 to 11 hold the vertical halves of the
   * corners.
   */
  private final Handle[] handles = new Handle[12];

  public SelectionHandles() {
    setSensitive(true);

    // edge and corner handles, clockwise from top center
    for (int i = 1; i <= 8; i++) {
      handles[i - 1] = new ResizeHandle(this, i);
    }
    // additional corner handles along the vertical sides
    handles[8] = new ResizeHandle(this, 2);
    handles[9] = new ResizeHandle(this, 4);
    handles[10] = new ResizeHandle(this, 6);
    handles[11] = new ResizeHandle(this, 8);
    
    for (Handle handle : handles) {
      add(handle);
    }
  }

  public EditListener getController() {
    return controller;
  }

  public void setController(final EditListener controller) {
    this.controller = controller;
  }

  @Override
  protected void onValidate() {
    // Handle thickness in pixels, scaled by UIScaler.
    final int HANDLE_SIZE = UIScaler.scale(7);

    final int componentX = 0;
    final int componentY = 0;
    final int componentW = getWidth();
    final int componentH = getHeight();

    final int componentX2 = componentX + componentW;
    final int componentY2 = componentY + componentH;

    // Corner strips grow with the component up to three handle sizes: with HANDLE_SIZE 7, a 100 by
    // 60 component gets handleW = 7 + min(14, 50) = 21 and handleH = 21.
    final int handleW = HANDLE_SIZE + Math.min((HANDLE_SIZE) * 2, componentW / 2);
    final int handleH = HANDLE_SIZE + Math.min((HANDLE_SIZE) * 2, componentH / 2);

    final int cornerTestX1 = componentX - HANDLE_SIZE;
    final int cornerTestX2 = cornerTestX1 + handleW;
    final int cornerTestX3 = componentX + componentW + HANDLE_SIZE - handleW;
    // Width left for the side-center handles between the corners. It drops to 0 for a 10-wide
    // component (handleW 12, X2 and X3 both 5).
    final int centerTestX = cornerTestX3 - cornerTestX2;

    final int cornerTestY1 = componentY - HANDLE_SIZE;
    final int cornerTestY2 = cornerTestY1 + handleH;
    final int cornerTestY3 = componentY + componentH + HANDLE_SIZE - handleH;
    final int centerTestY = cornerTestY3 - cornerTestY2;

    // Horizontal corner halves lie in the strips above and below the bounds; in the 100-wide
    // example the top-left one spans x -7 to 14 and the top-right one x 86 to 107.
    handles[7]     .setBounds(cornerTestX1, cornerTestY1, handleW, HANDLE_SIZE);
    handles[1]     .setBounds(cornerTestX3, cornerTestY1, handleW, HANDLE_SIZE);
    handles[3]     .setBounds(cornerTestX3, componentY2, handleW, HANDLE_SIZE);
    handles[5]     .setBounds(cornerTestX1, componentY2, handleW, HANDLE_SIZE);

    // Vertical corner halves start at y 0 or cornerTestY3 and are handleH - HANDLE_SIZE tall, so
    // they meet the horizontal halves to form L shapes.
    handles[EXTRA_HANDLE_4 - 1].setBounds(cornerTestX1, componentY, HANDLE_SIZE, handleH - HANDLE_SIZE);
    handles[EXTRA_HANDLE_1 - 1].setBounds(componentX2, componentY, HANDLE_SIZE, handleH - HANDLE_SIZE);
    handles[EXTRA_HANDLE_2 - 1].setBounds(componentX2, cornerTestY3, HANDLE_SIZE, handleH - HANDLE_SIZE);
    handles[EXTRA_HANDLE_3 - 1].setBounds(cornerTestX1, cornerTestY3, HANDLE_SIZE, handleH - HANDLE_SIZE);

    // Side centers fill the gaps between corners: the top and bottom ones span centerTestX, the
    // left and right ones span centerTestY.
    handles[0]      .setBounds(cornerTestX2, cornerTestY1, centerTestX, HANDLE_SIZE);
    handles[2]      .setBounds(componentX2, cornerTestY2, HANDLE_SIZE, centerTestY);
    handles[4]      .setBounds(cornerTestX2, componentY2, centerTestX, HANDLE_SIZE);
    handles[6]      .setBounds(cornerTestX1, cornerTestY2, HANDLE_SIZE, centerTestY);
  }
}
