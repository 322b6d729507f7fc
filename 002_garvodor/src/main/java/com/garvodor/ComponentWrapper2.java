/*
 * Interface over a wrapped UI component that exposes its form node, name, visibility, lock and
 * enabled flags, and geometry, and can answer point hits.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public interface ComponentWrapper2 {
    /**
     * The caller picks the returned type, so a wrong choice fails only when the result is used.
     */
    public <T> T getComponent();

    public FormContainer2 getNode();

    public String getName();
    public void setName(String name);

    public boolean isVisible();
    public void setVisible(boolean visible);

    public boolean isLocked();
    public boolean isEnabled();

    public int getX();
    public int getY();
    public int getWidth();
    public int getHeight();

    public Point getLocation();
    public Dimension getSize();
    public Rectangle getBounds();
    public Dimension getPreferredSize();

    public boolean containsPoint(int x, int y);

    /**
     * Both return a ComponentWrapper2, so calls can be chained.
     */
    public ComponentWrapper2 withSize(int width, int height);
    public ComponentWrapper2 withPosition(int x, int y);
}
