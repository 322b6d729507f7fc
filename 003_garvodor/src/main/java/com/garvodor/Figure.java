package com.garvodor;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A {@code Figure} is a rectangular element in a tree of figures.
 * Each {@code Figure} has at most one parent and any number of children; references to both are maintained.
 * Children may extend beyond the bounds of their parent; the resulting margins are taken into account when
 * repainting.
 */
public class Figure {
  /**
   * State bits packed into one int. A new Figure starts visible and enabled, but not valid, opaque
   * or sensitive (see the initializer of flags).
   */
  private static final int VISIBLE_FLAG = 0x0001;
  private static final int ENABLED_FLAG = 0x0002;
  private static final int VALID_FLAG = 0x0004;
  private static final int OPAQUE_FLAG = 0x0008;
  private static final int SENSITIVE_FLAG = 0x0010;

  /**
   * Shared by every childless Figure. add() never writes into it, because its length 0 equals
   * childCount and so forces a reallocation first.
   */
  private static final Figure[] EMPTY_CHILDREN = new Figure[0];

  Figure parent;
  int posX;
  int posY;
  int width;
  int height;
  /**
   * How far visible children reach past this Figure's bounds, as computed by updateMargins(). Each
   * margin is always >= 0.
   */
  private int topMargin;
  private int leftMargin;
  private int bottomMargin;
  private int rightMargin;
  private Cursor cursor;
  private Color background;
  private Color foreground;
  private String name;
  private FigureListener listener;
  private Object userData;
  /**
   * Only the first childCount slots of children are in use; the slots after them are null.
   */
  private int childCount;
  private Figure[] children = EMPTY_CHILDREN;
  private int flags = VISIBLE_FLAG|ENABLED_FLAG;
	
  /**
   * Return the parent {@code Figure}.
   */
  public Figure getParent() {
    return parent;
  }

  /**
   * Is this component showing?
   * For this method to return true, this component must be visible, must have a parent,
   * and that parent must be showing as well.
   *
   * @return <code>true</code> if this component is showing
   */
  public boolean isShowing() {
    return isVisible() && parent != null && parent.isShowing();
  }

  /**
   * Determine visibility of this {@code Figure}.
   * @return flag indicating whether this {@code Figure} is currently visible.
   * @see #isShowing()
   */
  public boolean isVisible() {
    return (flags & VISIBLE_FLAG) != 0;
  }

  /**
   * Set the visibility flag of this {@code Figure} and repaint the affected area.
   *
   * @param visibleFlag Flag indicating whether the {@code Figure} should be visible.
   */
  public void setVisible(final boolean visibleFlag) {
    final boolean old = isVisible();
    if (visibleFlag == old) {
      return;
    }

    // Repaint while still visible, because repaint() returns early for invisible figures and the
    // vacated area would otherwise stay stale.
    if (old) {
      repaint();
    }
    setFlag(VISIBLE_FLAG, visibleFlag);
    if (visibleFlag) {
      // request repaint
      repaint();
    }
  }

  /**
   * Return whether this {@code Figure} is currently enabled or disabled.
   */
  public boolean isEnabled() {
    return (flags & ENABLED_FLAG) != 0;
  }

  /**
   * Set this {@code Figure} to an enabled or disabled state and repaint it.
   *
   * @param flag A {@code boolean} flag indicating whether this {@code Figure} should be enabled.
   */
  public void setEnabled(final boolean flag) {
    if (flag == isEnabled()) {
      return;
    }

    setFlag(ENABLED_FLAG, flag);
    repaint();
  }

  private boolean isValid() {
    return (flags & VALID_FLAG) != 0;
  }

  private void setValid(final boolean flag) {
    setFlag(VALID_FLAG, flag);
  }

  /**
   * Returns {@code true} if this {@code Figure} is opaque.
   * An opaque {@code Figure} fills its bounds with its background color when painted.
   *
   * @return true if this {@code Figure} is opaque
   */
  public boolean isOpaque() {
    return (flags & OPAQUE_FLAG) != 0;
  }

  /**
   * Sets the opaque property of this {@code Figure} and repaints it.
   *
   * @param flag A {@code boolean} value indicating whether this {@code Figure} shall be opaque.
   */
  public void setOpaque(final boolean flag) {
    if (flag == isOpaque()) {
      return;
    }

    setFlag(OPAQUE_FLAG, flag);
    repaint();
  }

  /**
   * Does the {@code Figure} support mouse sensitivity?
   * Only sensitive {@code Figure}s are returned by hit testing.
   *
   * @return A flag indicating whether this {@code Figure} is mouse-sensitive or not.
   */
  public boolean isSensitive() {
    return (flags & SENSITIVE_FLAG) != 0;
  }

  /**
   * Convenience method to enable/disable mouse sensitivity locally.
   *
   * @param flag A Boolean flag indicating whether this {@code Figure} is receptive to
   *             mouse-sensitive operations.
   */
  public void setSensitive(final boolean flag) {
    if (flag == isSensitive()) {
      return; // no-op if state doesn't change
    }

    setFlag(SENSITIVE_FLAG, flag);
    repaint();
  }

  /**
   * Set or clear a bit in this {@code Figure}'s state flags.
   */
  protected final void setFlag(final int flagBit, final boolean value) {
    if (value) {
      flags |= flagBit;
    } else {
      flags &= ~flagBit;
    }
  }

  /**
   * Return the current x-position (in pixels) of this {@code Figure}.
   */
  public int getX() {
    return posX;
  }

  /**
   * Return the current y-position (in pixels) of this {@code Figure}.
   */
  public int getY() {
    return posY;
  }

  /**
   * Return the width (in pixels) of this {@code Figure}.
   */
  public int getWidth() {
    return width;
  }

  /**
   * Return the height (in pixels) of this {@code Figure}.
   */
  public int getHeight() {
    return height;
  }

  /**
   * Return the location of this {@code Figure}, i.e. the position of its upper-left corner
   * relative to its parent.
   *
   * @return the {@code Point} that this {@code Figure} currently marks
   */
  public Point getLocation() {
    return new Point(posX, posY);
  }

  /**
   * Set the component location to the {@code Point} specified.
   *
   * @param point A {@code Point} whose coordinates designate the upper-left corner of the {@code Figure} when painted
   */
  public void setLocation(final Point point) {
    setLocation(point.x, point.y);
  }

  /**
   * Change the component position to the coordinates specified.
   *
   * @param x Designate the x-coordinate of the upper-left corner of this {@code Figure} when painted.
   * @param y Designate the y-coordinate of the upper-left corner of this {@code Figure} when painted.
   */
  public void setLocation(final int x, final int y) {
    setBounds(x, y, width, height);
  }

  /**
   * The width/height of this {@code Figure}.
   *
   * @return The size dimensions of this {@code Figure}.
   */
  public Dimension getSize() {
    return new Dimension(width, height);
  }

  /**
   * Set the size of this {@code Figure} to the provided {@code Dimension}.
   * @param size The {@code Dimension} specifying the new size of this {@code Figure}.
   */
  public void setSize(final Dimension size) {
    setSize(size.width, size.height);
  }

  /**
   * Set the size of this {@code Figure} having width {@code w} and height {@code h}.
   * @param w The width of this {@code Figure}.
   * @param h The height of this {@code Figure}.
   */
  public void setSize(final int w, final int h) {
    setBounds(posX, posY, w, h);
  }

  /**
   * Return the position and size of this {@code Figure}.
   *
   * @return A {@code Rectangle} defining the position and size of this {@code Figure}.
   */
  public Rectangle getBounds() {
    return new Rectangle(posX, posY, width, height);
  }

  /**
   * Set the position and size of this {@code Figure} to the rectangle {@code rect}.
   * When bounds change, the {@code Figure} is repainted.
   * @param rect The new bounds.
   */
  public void setBounds(final Rectangle rect) {
    setBounds(rect.x, rect.y, rect.width, rect.height);
  }

  /**
   * Set the position and size of this {@code Figure} to the specified {@code x, y, width, height}.
   * This method also causes this {@code Figure} to repaint.
   * @param x Designates the x-coordinate of the upper-left corner of this {@code Figure}'s bounds.
   * @param y Designates the y-coordinate of the upper-left corner of this {@code Figure}'s bounds.
   * @param w Designates the width of this {@code Figure}.
   * @param h Designates the height of this {@code Figure}.
   */
  public void setBounds(final int x, final int y, final int w, final int h) {
    // Nothing is invalidated or repainted unless position or size actually changes.
    final boolean moved = x != posX || y != posY;
    final boolean resized = w != width || h != height;
    if (!moved && !resized) {
      return; // no modifications
    }

    // Repaints the old area; the repaint at the end covers the new one.
    repaint();

    posX = x;
    posY = y;
    width = w;
    height = h;

    // Only a size change invalidates this Figure, since its right and bottom margins depend on
    // width and height. A pure move only affects the parent's margins.
    if (resized && isValid()) {
      invalidate();
    }

    // invalidate the parent if it is currently valid
    if (parent != null && parent.isValid()) {
      parent.invalidate();
    }

    repaint();
  }

  /**
   * Return the cursor for this {@code Figure}.
   */
  public Cursor getCursor() {
    return cursor;
  }

  /**
   * Set the cursor for this {@code Figure}.
   *
   * @param cursor A {@code Cursor} instance.
   */
  public void setCursor(final Cursor cursor) {
    this.cursor = cursor;
  }

  /**
   * Return the background color of this {@code Figure}, or the parent's if none is set.
   */
  public Color getBackground() {
    // Inherited up the parent chain; null when no ancestor sets a color.
    return background != null ? background : (parent != null ? parent.getBackground() : null);
  }

  /**
   * Set the background color of this {@code Figure}.
   * @param c The color to be used for the background.
   */
  public void setBackground(final Color c) {
    background = c;
    repaint();
  }

  /**
   * Return {@code true} if the background color is explicitly set; {@code false} otherwise.
   */
  public boolean hasBackground() {
    return background != null;
  }

  /**
   * Return the foreground color of this {@code Figure}, or the parent's if none is set.
   */
  public Color getForeground() {
    return foreground != null ? foreground : (parent != null ? parent.getForeground() : null);
  }

  /**
   * Set the foreground color of this {@code Figure}.
   * @param c The color to be used for the foreground.
   */
  public void setForeground(final Color c) {
    foreground = c;
    repaint();
  }

  /**
   * Return {@code true} if the foreground color is explicitly set; {@code false} otherwise.
   */
  public boolean hasForeground() {
    return foreground != null;
  }

  /**
   * Return a user-defined name for this {@code Figure}.
   * @return A {@code String} that provides a label describing this {@code Figure}.
   */
  public String getName() {
    return name;
  }

  /**
   * Define a user-defined name for this {@code Figure}.
   * @param name A {@code String} that provides a label describing this {@code Figure}.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Return the {@code FigureListener} of this {@code Figure}.
   */
  public FigureListener getListener() {
    return listener;
  }

  /**
   * Set the listener for this {@code Figure}.
   */
  public void setListener(final FigureListener listener) {
    this.listener = listener;
    // invalidated() then reaches the new listener, and the next validate() calls its
    // figureValidating().
    if (isValid()) {
      invalidate();
    }
  }

  /**
   * Return user-defined state information for this {@code Figure}.
   * @return Extra information supplied by the user for this {@code Figure}.
   */
  public Object getUserData() {
    return userData;
  }

  /**
   * Define user-defined state information for this {@code Figure}.
   * @param userData Extra information supplied by the user for this {@code Figure}.
   */
  public void setUserData(final Object userData) {
    this.userData = userData;
  }

  /**
   * Return the number of children this {@code Figure} owns.
   */
  public int getChildCount() {
    return childCount;
  }

  /**
   * Return the child at the specified index.
   * @throws ArrayIndexOutOfBoundsException Child index is out-of-bounds
   */
  public Figure getChild(final int n) {
    if (n < 0 || n >= childCount) {
      throw new ArrayIndexOutOfBoundsException("No such child: " + n);
    }
    return children[n];
  }

  /**
   * Return the children for this {@code Figure}.
   */
  public Figure[] getChildren() {
    // Returns a trimmed copy, so editing the returned array does not change this Figure's
    // children.
    final Figure[] copy = new Figure[childCount];
    System.arraycopy(children, 0, copy, 0, childCount);
    return copy;
  }

  /**
   * Return the index (zero-based) of the specified child {@code Figure}.
   * @return The zero-based offset of {@code child} within its parent's children, or -1 if not a child of this
   * parent.
   */
  public int indexOf(final Figure child) {
    // The parent pointer rejects strangers without scanning the array.
    if (child.parent != this) {
      return -1;
    }

    for (int n = 0; n < childCount; n++) {
      if (children[n] == child) {
        return n;
      }
    }

    return -1;
  }

  /**
   * Add the specified {@code Figure} to this {@code Figure} as a child, at the last position.
   * Equivalent to {@code add(f,null,-1);}
   *
   * @param f A {@code Figure} to append to this {@code Figure}.
   */
  public void add(final Figure f) {
    add(f,-1);
  }

  /**
   * Add the specified {@code Figure} to this {@code Figure} as a child at the specified position. If the position is
   * -1, then the figure is appended to the end of the list of child {@code Figure}s.
   *
   * @param f     The {@code Figure} to add.
   * @param index Index location where {@code f} shall be added.
   * @see #add(Figure,Object,int)
   */
  public void add(final Figure f, final int index) {
    add(f,null,index);
  }

  /**
   * Add the specified {@code Figure} to this {@code Figure} as the last child, and pass the {@code userData} to
   * the listener.
   * @param f A {@code Figure} to be added after all current children of this {@code Figure}.
   * @param userData Optional user-defined data to be relayed to the listener when the {@code Figure}
   *                 has been added to this {@code Figure}.
   */
  public void add(final Figure f, final Object userData) {
    add(f, userData, -1);
  }

  /**
   * Add the specified {@code Figure} to this {@code Figure} as a child at the specified {@code index}.
   * If the {@code Figure} is positioned to the interior of the children, then shift the {@code Figure}s at-or-after
   * that position right to make room. A {@code Figure} that already has a parent is removed from it first.
   * If there exists a listener object, then it will be notified that the
   * {@code Figure} has been added to this {@code Figure}, relaying any optional user-defined data in {@code userData}.
   *
   * @param f        The {@code Figure} to add.
   * @param userData Optional user-defined data relayed to the listener object when the {@code Figure} has been added.
   * @param index    where {@code f} shall be added. If this value is {@code -1}, then append to the end.
   * @see #removeAt(int)
   */
  public void add(final Figure f, final Object userData, final int index) {
    // index must be -1 or 0..childCount. Here it is checked against the count before f is detached
    // from any old parent.
    if (index > childCount || (index < 0 && index != -1)) {
      throw new IllegalArgumentException("illegal figure position");
    }

    // Rejects f when it is this Figure or one of its ancestors, since adding it would create a
    // cycle.
    for (Figure ancestor = this; ancestor != null; ancestor = ancestor.parent) {
      if (ancestor == f) {
        throw new IllegalArgumentException("adding container's parent to itself");
      }
    }

    // If f is already a child of this Figure, removing it shrinks childCount, so the index is
    // checked again. For example, with 3 children including f, add(f, 3) passes the first check
    // but throws here.
    if (f.parent != null) {
      f.parent.remove(f);
      if (index > childCount) {
        throw new IllegalArgumentException("illegal figure position");
      }
    }

    // validate the Figure before it is added
    f.validate();

    if (childCount == children.length) {
      // not enough room, reallocate
      final Figure[] ncht = new Figure[childCount * 2 + 1];
      System.arraycopy(children, 0, ncht, 0, childCount);
      children = ncht;
    }

    if (index == -1 || index == childCount) {
      // append at end if no order specified
      children[childCount++] = f;
    } else {
      // insert, shifting the following children right
      System.arraycopy(children, index, children, index + 1, childCount - index);
      children[index] = f;
      childCount++;
    }

    // connect to parent
    f.parent = this;

    // notify the added Figure
    f.onAdded();

    // invalidate this Figure
    if (isValid()) {
      invalidate();
    }

    // request repaint
    f.repaint();

    // apprise our listener that a child has been added
    if (listener != null) {
      // The listener is notified last, once f is in place, invalidated and repainted.
      listener.figureAdded(f, userData);
    }
  }

  /**
   * Add all {@code Figure}s to the end of this {@code Figure}'s children.
   * @param figures {@code Figure} instances to add.
   */
  public void addAll(Figure[] figures) {
    for (Figure figure : figures) {
      add(figure);
    }
  }

  /**
   * Remove the {@code Figure} instance from this {@code Figure}'s children according to the specified index.
   * The method throws an {@code ArrayIndexOutOfBoundsException} if the referenced {@code index} lies outside the range
   * governed by the children list size.
   * The method {@code onRemoved()} is called on the child before the listener is notified.
   * @param index The zero-based offset of the child to remove.
   */
  public void removeAt(final int index) {
    if (index < 0 || index >= childCount) {
      throw new ArrayIndexOutOfBoundsException(index);
    }

    // Trigger callback to target FigureListener
    final Figure child = children[index];
    // Callbacks run while the child is still attached, so they can still read its parent and
    // index.
    child.onRemoved();
    if (listener != null) {
      listener.figureRemoved(child);
    }

    // repaint the child's area
    child.repaint();

    // detach
    child.parent = null;

    // compress array, evicting Figure
    childCount--;
    // Example: removing index 0 of 3 copies slots 1..2 to 0..1 and clears slot 2, dropping the
    // stale reference.
    if (childCount > 0) {
      // children remain, shift left
      System.arraycopy(children, index + 1, children, index, childCount - index);
      children[childCount] = null;
    } else {
      // no children left, use the shared empty array
      children = EMPTY_CHILDREN;
    }

    // invalidate this Figure
    if (isValid()) {
      invalidate();
    }
  }

  /**
   * Remove the child {@code Figure} instance {@code f} from this {@code Figure}'s list of children.
   * If {@code f} is not a child of this {@code Figure}, this method does nothing.
   * @param f A {@code Figure} with the instance to discard.
   */
  public void remove(final Figure f) {
    if (f.parent != this) {
      return;
    }

    // Scanning from the end keeps the unscanned indices valid while removeAt() shifts later
    // entries left.
    for (int n = childCount - 1; n >= 0; n--) {
      if (children[n] == f) {
        removeAt(n);
      }
    }
  }

  /**
   * Remove all listed {@code Figure} instances from this {@code Figure}'s children.
   * @param figures The {@code Figure}s to be removed.
   */
  public void removeAll(Figure[] figures) {
    for (Figure figure : figures) {
      remove(figure);
    }
  }

  /**
   * Remove all children of this {@code Figure}, from last to first, and invalidate this {@code Figure}.
   *
   * @see #repaint()
   * @see #removeAt(int)
   */
  public void removeAllChildren() {
    if (childCount == 0) {
      return; // no-op
    }

    // Removing from the end needs no shifting. Each child is taken out of the array before its
    // callbacks run, and the array keeps its capacity. Invalidation happens only once, after the
    // loop.
    while (childCount > 0) {
      final Figure child = children[--childCount];
      children[childCount] = null;

      // Trigger callback to target FigureListener
      child.onRemoved();
      if (listener != null) {
        listener.figureRemoved(child);
      }

      // repaint and detach the child
      child.repaint();
      child.parent = null;
    }

    // invalidate this Figure
    if (isValid()) {
      invalidate();
    }
  }

  /**
   * Called after this {@code Figure} has been added to a parent.
   */
  protected void onAdded() {
  }

  /**
   * Called before this {@code Figure} is removed from its parent.
   */
  protected void onRemoved() {
  }

  /**
   * Computes if this {@code Figure} contains the point (x,y).
   *
   * @return <code>true</code> if the specified point is contained within this {@code Figure}'s bounds.
   */
  public boolean containsPoint(final int x, final int y) {
    // (x, y) are in this Figure's own coordinates; the right and bottom edges are exclusive. For
    // width 10, x may be 0..9.
    return x >= 0 && x < width && y >= 0 && y < height;
  }

  // like containsPoint(), but including the margins occupied by children
  private boolean isInsideMargins(final int x, final int y) {
    return x >= -leftMargin && x < width + rightMargin && y >= -topMargin && y < height + bottomMargin;
  }

  /**
   * rect is in the parent's coordinates, as is this Figure's position. The area tested includes
   * the margins.
   */
  private boolean intersects(final Rectangle rect) {
    if (rect.width <= 0 || rect.height <= 0) {
      return false;
    }

    // no hierarchy margins and no size
    if (width <= 0 && leftMargin == 0 && rightMargin == 0 ||
        height <= 0 && topMargin == 0 && bottomMargin == 0) {
      return false;
    }

    // compute own bounds including margins
    final int minX = posX - leftMargin;
    final int minY = posY - topMargin;
    final int maxX = posX + width + rightMargin;
    final int maxY = posY + height + bottomMargin;

    // compute rectangle bounds
    final int minX2 = rect.x;
    final int minY2 = rect.y;
    final int maxX2 = rect.x + rect.width;
    final int maxY2 = rect.y + rect.height;

    // Rectangles that only touch do not intersect. For example, a figure starting at x=10 does not
    // meet a rect spanning x 0..10.
    return !(maxX2 >= minX2 && maxX2 <= minX || // horizontal left
        maxY2 >= minY2 && maxY2 <= minY || // vertical top
        maxX >= minX && maxX <= minX2 || // horizontal right
        maxY >= minY && maxY <= minY2); // vertical bottom
  }

  /**
   * Return the first child whose bounds contain the point (x,y).
   * If no child contains it, this {@code Figure} is returned if it is sensitive.
   *
   * @param x X-location relative to the component's bounds.
   * @param y Y-location relative to the component's bounds.
   * @return The child or this {@code Figure}; {@code null} if the point lies outside or nothing matches.
   */
  public Figure childAt(final int x, final int y) {
    // Children are tested in index order against their own bounds only, regardless of visibility
    // or sensitivity. The first hit wins.
    if (!containsPoint(x, y)) {
      return null;
    }

    for (int n = 0; n < childCount; n++) {
      final Figure child = children[n];
      if (child.containsPoint(x - child.posX, y - child.posY)) {
        return child;
      }
    }

    return isSensitive() ? this : null;
  }

  /**
   * Find the deepest visible and sensitive {@code Figure} at point (x,y).
   *
   * @param x Component area x-location.
   * @param y Component area y-location.
   * @return Contained {@code Figure} component; otherwise {@code null} if not found.
   */
  public Figure findFigureAt(final int x, final int y) {
    return findFigure(x, y, null, false, true);
  }

  /**
   * Find the deepest visible {@code Figure} at the point {@code (x, y)} that matches the given criteria.
   * @param x X-location of the component's bounds.
   * @param y Y-location of the component's bounds.
   * @param figureClass Type to restrict search results to; {@code null} for no restriction.
   * @param includeByMargins Boolean flag indicating whether the margins of a matching {@code Figure} count as well.
   * @param onlySensitive Boolean flag indicating whether the search shall be restricted to sensitive {@code Figure}s.
   * @return Cast to {@code Figure} container instance if found; otherwise {@code null} indicating not found.
   */
  public <F extends Figure> F findFigure(final int x, final int y, Class<F> figureClass, boolean includeByMargins, boolean onlySensitive) {
    // Tests margins rather than bounds, so points over children that overhang this Figure still
    // reach them.
    if (!isInsideMargins(x, y)) {
      // not in current bounds
      return null;
    }

    // Child 0 is tested first. It is also painted last by paintChildren(), so the Figure on top
    // wins.
    for (int n = 0; n < childCount; n++) {
      final Figure child = children[n];
      if (!child.isVisible()) {
        continue;    // skip invisible children
      }

      // search the child
      final Figure found = (F) child.findFigure(x - child.posX, y - child.posY, figureClass,includeByMargins, onlySensitive);
      if (found != null) {
        return (F)found;        // matching child located
      }
    }

    // check whether this Figure itself matches
    boolean containsPoint =
        (figureClass != null && includeByMargins ? isInsideMargins(x, y) : containsPoint(x, y)) &&
            isVisible() && (!onlySensitive || isSensitive()) &&
            (figureClass == null || figureClass.isInstance(this) && (!includeByMargins || containsPoint(x, y) || findFigureAt(x, y) != null));

    // A typed search with includeByMargins also accepts points in this Figure's margins, but only
    // if the point is in its bounds or findFigureAt() finds something there.
    return (F)(containsPoint ? this : null);
  }

  /**
   * Return the root of the tree containing this {@code Figure}.
   * @return {@code Figure} instance to which all others are connected directly or indirectly.
   */
  public Figure getRoot() {
    for (Figure figure = this; figure != null; figure = figure.parent) {
      if (figure.parent == null) {
        return figure;
      }
    }
    return null;
  }

  /**
   * Traverse the tree headed by this {@code Figure} in depth-first order.
   * @param visitor The visitor called for each {@code Figure}; returning {@code false} stops the traversal.
   * @return Flag indicating whether all {@code Figure} components were visited.
   */
  public boolean traverse(final FigureVisitor visitor) {
    // Pre-order. A false from the visitor also skips all remaining siblings and ancestors'
    // siblings.
    if (!visitor.visit(this)) {
      return false;
    }

    for (int n = 0; n < childCount; n++) {
      if (!children[n].traverse(visitor)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Convert a point within this {@code Figure} to the coordinate space of {@code toFigure},
   * which must be this {@code Figure} or one of its ancestors. If {@code toFigure} is {@code null},
   * the offsets of all ancestors are added.
   * @param x X-location of the source point.
   * @param y Y-location of the source point.
   * @param toFigure Destination {@code Figure}.
   * @return A {@code Point} instance recording the conversion result in the target coordinate space.
   */
  public Point convertPoint(int x, int y, Figure toFigure) {
    // toFigure must be this Figure or an ancestor.
    if (toFigure != null && !isDescendantOf(toFigure))
      throw new IllegalArgumentException("Destination figure not connected to figure tree hierarchy.");

    // The result is relative to toFigure's origin. For a Figure at (5,5) whose parent P sits at
    // (10,0) in root R, convertPoint(1,1,P) gives (6,6) and convertPoint(1,1,R) gives (16,6).
    int rx = x + posX;
    int ry = y + posY;
    for (Figure ancestorFigure = parent; ancestorFigure != null; ancestorFigure = ancestorFigure.parent) {
      if (ancestorFigure == toFigure) {
        break;
      }
      rx += ancestorFigure.posX;
      ry += ancestorFigure.posY;
    }
    return new Point(rx, ry);
  }

  /**
   * Convert point expressed as a {@code Point} instance.
   * @param point Source {@code Point} instance expressed within the frame of reference of this {@code Figure}.
   * @param toFigure Destination {@code Figure} relative to which the {@code point} is to be converted.
   * @return Result of the conversion of {@code point} in this {@code Figure} to a frame of reference conforming to
   * {@code toFigure}.
   */
  public Point convertPoint(Point point, Figure toFigure) {
    return convertPoint(point.x, point.y, toFigure);
  }

  /**
   * Convert the {@code Rectangle} in this {@code Figure} to be relative to the destination {@code Figure}.
   * @see #convertPoint(Point, Figure)
   * @param rect The rectangle region to convert.
   * @param toFigure Destination {@code Figure} relative to which {@code rect} is transformed.
   * @return A rectangle computed relative to the {@code Figure} space identified by {@code toFigure}.
   */
  public Rectangle convertRectangle(Rectangle rect, Figure toFigure) {
    // Only the origin is converted; the width and height are kept.
    Point point = convertPoint(rect.x, rect.y, toFigure);
    return new Rectangle(point.x, point.y, rect.width, rect.height);
  }

  /**
   * Return {@code true} if {@code toFigure} is this {@code Figure} or one of its ancestors.
   * @param toFigure The figure sought as an ancestor of this {@code Figure}.
   * @return Flag indicating whether the target is this {@code Figure} or an ancestor of it.
   */
  public boolean isDescendantOf(Figure toFigure) {
    // A null toFigure yields false, since the loop ends before reaching a null ancestor.
    if (this == toFigure) return true;
    for (Figure figure = parent; figure != null; figure = figure.parent) {
      if (figure == toFigure) return true;
    }
    return false;
  }

  /**
   * Invalidate this {@code Figure} so that its margins are recomputed.
   * <p>This also applies to all parent {@code Figure}s but those already marked as invalid need not be relayed.</p>
   */
  public void invalidate() {
    // The listener is notified on every call, even if this Figure is already invalid.
    if (listener != null) {
      listener.invalidated();
    }

    setValid(false);

    // if parent is valid, mark as invalid
    if (parent != null && parent.isValid()) {
      parent.invalidate();
    }
  }

  /**
   * Validate this {@code Figure} and its invalid children, recomputing its margins.
   */
  public void validate() {
    if (isValid()) {
      return;
    }

    // Runs before the children are validated, so child bounds set here (see SelectionHandles) are
    // validated and counted in the margins during the same pass.
    onValidate();

    for (int i = 0; i < childCount; i++) {
      final Figure child = children[i];
      if (!child.isValid()) {
        child.validate();
      }
    }

    // Needs the children's margins to be current, hence it runs after the child loop.
    updateMargins();

    // Until this point, setBounds() on a child sees this Figure as invalid and does not propagate
    // further up.
    setValid(true);
  }

  /**
   * Called at the start of {@link #validate()}; notifies the listener.
   */
  protected void onValidate() {
    if (listener != null) {
      listener.figureValidating(this);
    }
  }

  // computes how far the visible children extend beyond the bounds of this Figure
  private void updateMargins() {
    // Example: width 100 with visible children spanning x -10..20 and 90..120 gives leftMargin 10
    // and rightMargin 20.
    if (childCount > 0) {
      int minX = 0;
      int maxX = width;
      int minY = 0;
      int maxY = height;
      for (int n = 0; n < childCount; n++) {
        final Figure figure = children[n];
        if (figure.isVisible()) {
          minX = Math.min(minX, figure.posX - figure.leftMargin);
          maxX = Math.max(maxX, figure.posX + figure.width + figure.rightMargin);
          minY = Math.min(minY, figure.posY - figure.topMargin);
          maxY = Math.max(maxY, figure.posY + figure.height + figure.bottomMargin);
        }
      }

      leftMargin = -minX;
      topMargin = -minY;
      rightMargin = maxX - minX - leftMargin - width;
      bottomMargin = maxY - minY - topMargin - height;
    } else {
      bottomMargin = rightMargin = topMargin = leftMargin = 0;
    }
  }

  /**
   * Triggers a repaint of the area occupied by this {@code Figure}.
   */
  public void repaint() {
    if (parent == null || !isVisible())
      return;
    // Refreshes the margins without a full validation, so the repaint covers overhanging children.
    if (!isValid()) {
      updateMargins();
    }
    // For example, width 100 with leftMargin 10 and rightMargin 20 repaints x from -10 with width
    // 130.
    repaintArea(-leftMargin, -topMargin, width + leftMargin + rightMargin,
        height + topMargin + bottomMargin);
  }

  /**
   * Ask the parent to repaint the given area.
   *
   * @param x Top-left x position of area to update, relative to this {@code Figure}.
   * @param y Top-left y position of area to update, relative to this {@code Figure}.
   * @param width Width of the area to paint.
   * @param height Height of the area to paint.
   */
  public void repaintArea(final int x, final int y, final int width, final int height) {
    if (parent == null || !isVisible())
      return;
    // Shifts the area into the parent's coordinates. In this class the chain ends at the root
    // without painting anything.
    parent.repaintArea(posX + x, posY + y, width, height);
  }

  /**
   * Paint this {@code Figure} component.
   * <p>If the component is opaque and has a background color, it is first filled with that color;
   * then the children are painted.
   * </p>
   *
   * @param g Graphics context used for painting.
   */
  public void paint(final Graphics g) {
    if (isOpaque() && getBackground() != null) {
      g.setColor(getBackground());
      // Fills its own bounds only, not the margins occupied by children.
      g.fillRect(0, 0, width, height);
    }

    paintChildren(g);
  }

  /**
   * Paint the visible children that intersect the clip, from the last child to the first.
   * @param g Graphics context used for painting elements.
   */
  protected void paintChildren(final Graphics g) {
    if (childCount == 0) {
      return;
    }

    // The clip is in this Figure's coordinates, which are the children's parent coordinates, as
    // intersects() expects.
    final Rectangle clipBounds = g.getClipBounds();
    int tx = 0;
    int ty = 0;
    // Last to first, so lower indices end up on top, matching the hit order of findFigure().
    for (int n = childCount - 1; n >= 0; n--) {
      final Figure child = children[n];
      if (child.isVisible() && (clipBounds == null || child.intersects(clipBounds))) {
        // Translations are relative to the previous child. For example, children at (5,5) then
        // (20,0) translate by (5,5) then (15,-5).
        if (child.posX != tx || child.posY != ty) {
          g.translate(child.posX - tx, child.posY - ty);
          tx = child.posX;
          ty = child.posY;
        }
        child.paint(g);
      }
    }

    // Restores the original origin, so g is unchanged for the caller.
    if (tx != 0 || ty != 0) {
      g.translate(-tx, -ty);
    }
  }

  @Override
  public String toString() {
    // Only flags that differ from a visible, enabled, valid and sensitive Figure are listed.
    return StringUtils.simpleName(getClass()) + "[" + posX + "," + posY + "," + width + "," + height + "]" +
        (isVisible() ? "" : ",invisible") +
        (isEnabled() ? "" : ",disabled") +
        (isValid() ? "" : ",invalid")
        + (isSensitive() ? "" : ",insensitive");
  }
}
