/*
 * Translates coordinates between nodes of a ComponentWrapper2 tree by adding or subtracting each
 * node's x/y while walking up the getNode parent links, and hit-tests a point against that tree.
 * convertRectangle and the Point overload delegate to the int version of convertPoint.
 * findComponentAt recurses through FormContainer2 children, shifting the point into each child's
 * space. dumpHierarchy prints a parent chain and serves as diagnostics when a conversion never
 * reaches its destination.
 */
package com.garvodor;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.PrintStream;

public class ComponentGeometry {
    public static Rectangle convertRectangle(ComponentWrapper2 c, Rectangle r, ComponentWrapper2 destination, boolean upToDestination) {
        Point point = convertPoint(c, r.x, r.y, destination, upToDestination);
        return new Rectangle(point.x, point.y, r.width, r.height);
    }

    public static Point convertPoint(ComponentWrapper2 c, Point point, ComponentWrapper2 destination, boolean upToDestination) {
        return convertPoint(c, point.x, point.y, destination, upToDestination);
    }

    /**
     * The offsets of c and each ancestor below destination are applied, but not destination's own;
     * e.g. c at (10,5) in a panel at (20,30) whose parent is destination turns (1,1) into (31,36)
     * upward, or (-29,-34) with upToDestination false.
     */
    public static Point convertPoint(ComponentWrapper2 c, int sourceX, int sourceY, ComponentWrapper2 destination, boolean upToDestination) {
        assert c != null;
        assert destination != null;
        int x = sourceX;
        int y = sourceY;
        ComponentWrapper2 container = c;
        while (container != null && !ComponentUtils.isSameComponent(container, destination)) {
            if (upToDestination) {
                x += container.getX();
                y += container.getY();
            } else {
                x -= container.getX();
                y -= container.getY();
            }
            container = container.getNode();
        }
        // A null container means destination was not on c's parent chain; the point then carries
        // every offset up to the root, and is still returned after the beta-only dump.
        if (container == null && VersionInfo.isBeta()) {
            System.err.println("---- convertPoint ----");
            System.err.println("Source:");
            dumpHierarchy(System.err, c);
            System.err.println("Destination:");
            dumpHierarchy(System.err, destination);
            new Exception().printStackTrace();
        }
        return new Point(x, y);
    }

    /**
     * The search starts at c's parent, so c itself is never returned, and the result is null when
     * no ancestor is an instance of ancestorClass.
     */
    public static FormContainer2 findAncestor(Class<?> ancestorClass, ComponentWrapper2 c) {
        FormContainer2 container = c.getNode();
        while (true) {
            FormContainer2 ancestor = container;
            if (ancestor != null && !ComponentUtils.isInstanceOf(ancestor, ancestorClass)) {
                container = ancestor.getNode();
            } else {
                return ancestor;
            }
        }
    }

    /**
     * x and y are in c's own coordinates; the result is null if c does not contain them, otherwise
     * the first visible hit among the children or c itself.
     */
    public static ComponentWrapper2 findComponentAt(ComponentWrapper2 c, int x, int y, boolean forInsertion) {
        ComponentWrapper2 ret;
        if (!c.containsPoint(x, y)) {
            return null;
        }
        if (c instanceof FormContainer2) {
            int count = ((FormContainer2) c).getComponentCount();
            // Normally children are scanned from last to first, for insertion from first to last,
            // so among overlapping children a different one may win.
            int index = forInsertion ? 0 : count - 1;
            int step = forInsertion ? 1 : -1;
            for (int i = index; i >= 0 && i < count; i += step) {
                ComponentWrapper2 child = ((FormContainer2) c).getChild(i);
                if (child != null && child.isVisible()) {
                    Point loc = child.getLocation();
                    if (child instanceof FormContainer2) {
                        ret = findComponentAt(child, x - loc.x, y - loc.y, forInsertion);
                    } else {
                        // A null or invisible result from withSize lets the scan go on to the next
                        // child.
                        ret = child.withSize(x - loc.x, y - loc.y);
                    }
                    if (ret != null && ret.isVisible()) {
                        return ret;
                    }
                }
            }
        }
        return c;
    }

    public static void dumpHierarchy(PrintStream out, ComponentWrapper2 c) {
        // Each ancestor prints one level deeper than its child, so the starting component comes
        // first with two spaces.
        int indent = 1;
        while (true) {
            ComponentWrapper2 component = c;
            if (component != null) {
                for (int i = 0; i < indent; i++) {
                    out.print("  ");
                }
                out.println(component.getComponent().getClass().getName());
                indent++;
                c = component.getNode();
            } else {
                return;
            }
        }
    }
}
