/*
 * Gives handle-based tools the owner's selection handles, active handle, viewport origin and grid.
 * attach fills them after the superclass attach, and detach nulls them after the superclass
 * detach, so they hold values only between the two calls.
 */
package com.garvodor;

import java.awt.Point;

public abstract class AbstractHandleTool extends ComponentTool {
    protected SelectionHandle[] handles;
    protected SelectionHandle handle;
    protected Point origin;
    protected GridModel grid;

    protected AbstractHandleTool(DesignHost designer) {
        this.owner = designer;
    }

    @Override
    public void attach(AttachContext ctx) {
        super.attach(ctx);
        // The array is sized by handlePositions but filled by index from handleTypes, so
        // handleTypes needs at least as many entries.
        int c = handlePositions.length;
        handles = new SelectionHandle[c];

        for (int i = 0; i < c; i++) {
            handles[i] = owner.getHandle(handleTypes[i]);
        }

        handle = owner.getHandle(activeHandleType);
        origin = (owner.getViewport().getOrigin(owner));
        grid = owner.getGrid();
    }

    @Override
    public void detach(AttachContext ctx) {
        super.detach(ctx);
        handles = null;
        handle = null;
        origin = null;
        grid = null;
    }

    final DesignHost owner;

}
