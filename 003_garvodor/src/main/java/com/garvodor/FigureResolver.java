package com.garvodor;

import java.awt.event.MouseEvent;

/**
 * Implemented by figures that resolve to an {@link InteractiveFigure}
 * depending on the mouse event.
 */
public interface FigureResolver {

    /**
     * May return null, in which case SelectionTool.findFigureAt yields null.
     */
    InteractiveFigure resolveFigure(MouseEvent e);

}
