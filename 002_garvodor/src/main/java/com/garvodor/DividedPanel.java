/*
 * Lays out up to three child components along one axis, horizontal by default, with two
 * SplitDividerPanel children placed between them. doLayout turns the stored firstSize and lastSize
 * into pixel bounds and gives whatever is left to the middle component. When the panel is too
 * small, doLayout writes the shrunk sizes back to those fields. Which of the three children are
 * visible decides which dividers appear and how many divider widths are reserved. setFirstSize and
 * setLastSize lay out at once and fire property changes carrying the value that survived layout.
 */
package com.garvodor;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Panel that arranges up to three components (first, middle and last) in a row
 * or in a column, separated by dividers.
 * The first and last components keep their sizes; the middle component gets the remaining space.
 *
 */
public class DividedPanel extends JPanel {
    /**
     * Smallest extent along the axis that doLayout asks for a visible first or last component, and
     * the size of the fixed square reported by getMinimumSize when not adjusting.
     */
    private static final int MIN_SIZE = 20;

    boolean vertical;
    private int dividerWidth;
    /**
     * When true, getMinimumSize reports the summed minimum sizes of the children instead of the
     * fixed MIN_SIZE square.
     */
    private boolean adjusting = false;

    private final SplitDividerPanel firstDivider;
    private final SplitDividerPanel lastDivider;

    JComponent firstComponent;
    JComponent middleComponent;
    JComponent lastComponent;

    /**
     * Requested pixel extents of the first and last components along the axis; doLayout may lower
     * them when space runs out, and nothing raises them again when the panel grows.
     */
    int firstSize = 10;
    int lastSize = 10;
    /**
     * Chooses which side absorbs overflow in doLayout: true shrinks the first component, false the
     * last; it is set by whichever of setFirstSize or setLastSize ran most recently.
     */
    private boolean firstSizeFixed = true;

    boolean pendingVertical;
    /**
     * When positive, this is the drawn extent of each divider component, while layout still
     * reserves only dividerWidth per divider, so a wider divider overlaps the neighbouring
     * components.
     */
    int dividerSpacing;

    public DividedPanel() {
        this(false);
    }

    public DividedPanel(boolean vertical) {
        this(vertical, false);
    }

    public DividedPanel(boolean vertical, boolean thin) {
        this.vertical = vertical;
        pendingVertical = false;

        firstDivider = new SplitDividerPanel(this, true);
        lastDivider = new SplitDividerPanel(this, false);
        // A thin divider takes one pixel in the layout and gets a scaled spacing centred on it; a
        // normal divider is a scaled 7 pixels with no extra spacing.
        dividerWidth = thin ? 1 : UIScaler.scale2(7);
        dividerSpacing = thin ? UIScaler.scale2(4) : 0;
        updateDividerColors();

        setOpaque(false);

        // Dividers are added before any component, so they hold the lowest child indexes, which
        // Swing paints on top; a divider widened by dividerSpacing therefore draws over its
        // neighbours.
        super.add(firstDivider);
        super.add(lastDivider);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before the divider fields are assigned, so this
        // guard skips the colour update during construction.
        if (firstDivider != null)
            updateDividerColors();
    }

    private void updateDividerColors() {
        // Only thin dividers are recoloured, with a SwitchableColor built from the look-and-feel's
        // controlShadow colour and a fixed second RGB value; a new colour is built on every
        // look-and-feel change.
        if (dividerWidth == 1) {
            SwitchableColor dividerPaint = new SwitchableColor(
                    UIManager.getColor("controlShadow").getRGB(),
                    -14145496);
            firstDivider.setBackground(dividerPaint);
            lastDivider.setBackground(dividerPaint);
        }
    }

    public void setVerticalDeferred(boolean vertical) {
        pendingVertical = vertical;
        setVertical(this.vertical);
    }

    public void setDividerSpacing(int dividerSpacing) {
        this.dividerSpacing = dividerSpacing;
    }

    public boolean isAdjusting() {
        return adjusting;
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    /**
     * Reporting invisible when none of the three children is visible lets parent layouts skip an
     * empty panel.
     */
    @Override
    public boolean isVisible() {
        return super.isVisible() &&
                (isFirstComponentVisible() || isMiddleComponentVisible() || isLastComponentVisible());
    }

    private boolean isLastComponentVisible() {
        return lastComponent != null && lastComponent.isVisible();
    }

    private boolean isMiddleComponentVisible() {
        return middleComponent != null && middleComponent.isVisible();
    }

    private boolean isFirstComponentVisible() {
        return firstComponent != null && firstComponent.isVisible();
    }

    private int countVisibleDividers() {
        int dividers = 0;
        if (showFirstDivider()) dividers++;
        if (showLastDivider()) dividers++;
        return dividers;
    }

    /**
     * The first divider also serves as the single divider between first and last when the middle
     * is hidden; with only one visible child neither divider is shown.
     */
    private boolean showFirstDivider() {
        return (isFirstComponentVisible() && isMiddleComponentVisible()) ||
                (isFirstComponentVisible() && isLastComponentVisible() && !isMiddleComponentVisible());
    }

    private boolean showLastDivider() {
        return isMiddleComponentVisible() && isLastComponentVisible();
    }

    @Override
    public Dimension getMinimumSize() {
        // While adjusting, the minimum sums the children's minimum extents along the axis, adds
        // the visible dividers and takes the largest minimum across the axis, with missing
        // children counting as zero; otherwise a 20x20 minimum lets the panel be squeezed freely.
        if (isAdjusting()) {
            int dividerWidth = getDividerWidth();
            Dimension d1 = firstComponent != null ? firstComponent.getMinimumSize() : new Dimension(0, 0);
            Dimension d2 = lastComponent != null ? lastComponent.getMinimumSize() : new Dimension(0, 0);
            Dimension d3 = middleComponent != null ? middleComponent.getMinimumSize() : new Dimension(0, 0);
            if (isVertical()) {
                int width = Math.max(d1.width, Math.max(d2.width, d3.width));
                int height = countVisibleDividers() * dividerWidth + d1.height + d2.height + d3.height;
                return new Dimension(width, height);
            } else {
                int height = Math.max(d1.height, Math.max(d2.height, d3.height));
                int width = countVisibleDividers() * dividerWidth + d1.width + d2.width + d3.width;
                return new Dimension(width, height);
            }
        } else {
            return new Dimension(MIN_SIZE, MIN_SIZE);
        }
    }

    @Override
    public void doLayout() {
        int width = getWidth();
        int height = getHeight();

        // A zero-sized panel keeps its children's previous bounds.
        if (width == 0 || height == 0)
            return;

        Rectangle topBounds = new Rectangle();
        Rectangle topDividerBounds = new Rectangle();
        Rectangle bottomBounds = new Rectangle();
        Rectangle bottomDividerBounds = new Rectangle();
        Rectangle centerBounds = new Rectangle();

        int dims = isVertical() ? height : width;
        int dividerWidth = getDividerWidth();
        int visibleDividers = countVisibleDividers();
        int topSize;
        int bottomSize;
        int centerSize;
        // When the extent cannot even hold the dividers, each divider takes the whole extent and
        // the children get fixed sizes of 20 or 0.
        if (dims <= visibleDividers * dividerWidth) {
            topSize = isFirstComponentVisible() ? 20 : 0;
            bottomSize = isMiddleComponentVisible() ? 20 : 0;
            centerSize = isLastComponentVisible() ? 20 : 0;
            dividerWidth = dims;

        } else {
            topSize = isFirstComponentVisible() ? Math.max(firstSize, MIN_SIZE) : 0;
            bottomSize = isLastComponentVisible() ? Math.max(lastSize, MIN_SIZE) : 0;
            centerSize = isMiddleComponentVisible() ? 20 : 0;
            // Overflow of the requested sizes plus a 20-pixel middle over the available extent.
            // Example: width 300, dividerWidth 7, all three visible, firstSize 200, lastSize 150
            // gives 200 + 20 + 150 + 14 - 300 = 84; with firstSizeFixed the first shrinks to 116,
            // that value is stored back into firstSize, and the middle keeps 20.
            int error = topSize + centerSize + bottomSize + visibleDividers * dividerWidth - dims;
            if (error > 0) {
                if (firstSizeFixed) {
                    topSize -= error;
                    // If the overflow would push the first below 20, it is held at 20 and the rest
                    // comes out of the last component, whose new size is stored in lastSize as
                    // well.
                    if (topSize < 20) {
                        bottomSize -= 20 - topSize;
                        topSize = 20;
                        lastSize = bottomSize;
                    }
                    firstSize = topSize;
                } else {
                    bottomSize -= error;
                    if (bottomSize < 20) {
                        topSize -= 20 - bottomSize;
                        bottomSize = 20;
                        firstSize = topSize;
                    }
                    lastSize = bottomSize;
                }
                centerSize = 20;
            } else {
                // With no overflow the middle takes everything left; for example, width 500 with
                // the sizes above gives 500 - 14 - 200 - 150 = 136.
                centerSize = dims - visibleDividers * dividerWidth - topSize - bottomSize;
            }

            // Without a visible middle, its share goes to the last component, so the last
            // component still reaches the panel's far edge.
            if (!isMiddleComponentVisible()) {
                bottomSize += centerSize;
                centerSize = 0;
            }
        }

        // Divider components are drawn dividerSpacing wide and shifted back by half of it, so
        // spacing 4 starts a divider 2 pixels before its slot, while dividerPos advances only by
        // dividerWidth.
        int dividerVisualWidth = dividerSpacing > 0 ? dividerSpacing : dividerWidth;
        int dividerDelta = -dividerSpacing / 2;

        // Bounds are assigned in axis order: first, optional divider, middle, optional divider,
        // last. In the overflow example this gives first 0..116, divider 116..123, middle
        // 123..143, divider 143..150 and last 150..300.
        int dividerPos;
        if (isVertical()) {
            dividerPos = topSize;
            topBounds.setBounds(0, 0, width, topSize);
            if (showFirstDivider()) {
                topDividerBounds.setBounds(0, dividerPos + dividerDelta, width, dividerVisualWidth);
                dividerPos += dividerWidth;
            }
            centerBounds.setBounds(0, dividerPos, width, centerSize);
            dividerPos += centerSize;
            if (showLastDivider()) {
                bottomDividerBounds.setBounds(0, dividerPos + dividerDelta, width, dividerVisualWidth);
                dividerPos += dividerWidth;
            }
            bottomBounds.setBounds(0, dividerPos, width, bottomSize);
        } else {
            dividerPos = topSize;
            topBounds.setBounds(0, 0, topSize, height);
            if (showFirstDivider()) {
                topDividerBounds.setBounds(dividerPos + dividerDelta, 0, dividerVisualWidth, height);
                dividerPos += dividerWidth;
            }
            centerBounds.setBounds(dividerPos, 0, centerSize, height);
            dividerPos += centerSize;
            if (showLastDivider()) {
                bottomDividerBounds.setBounds(dividerPos + dividerDelta, 0, dividerVisualWidth, height);
                dividerPos += dividerWidth;
            }
            bottomBounds.setBounds(dividerPos, 0, bottomSize, height);
        }

        // A hidden divider keeps an empty rectangle; each divider is laid out at once so its own
        // contents follow its new bounds.
        firstDivider.setVisible(showFirstDivider());
        firstDivider.setBounds(topDividerBounds);
        firstDivider.doLayout();
        lastDivider.setVisible(showLastDivider());
        lastDivider.setBounds(bottomDividerBounds);
        lastDivider.doLayout();
        if (firstComponent != null)
            firstComponent.setBounds(topBounds);
        if (middleComponent != null)
            middleComponent.setBounds(centerBounds);
        if (lastComponent != null)
            lastComponent.setBounds(bottomBounds);
    }

    public int getDividerWidth() {
        return dividerWidth;
    }

    public void setDividerWidth(int dividerWidth) {
        // Negative widths are rejected, and an unchanged width skips the relayout.
        if (dividerWidth < 0)
            throw new IllegalArgumentException("Wrong divider width: " + dividerWidth);
        if (this.dividerWidth != dividerWidth) {
            this.dividerWidth = dividerWidth;
            doLayout();
            validate();
            repaint();
        }
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        // Both dividers are told the new orientation before the panel assigns their new bounds.
        firstDivider.relayout(vertical);
        lastDivider.relayout(vertical);
        doLayout();
        validate();
        repaint();
    }

    public JComponent getFirstComponent() {
        return firstComponent;
    }

    public void setFirstComponent(JComponent component) {
        // Replacing a child removes the old one from the container first, and passing null only
        // removes it; the middle and last setters follow the same pattern. Nothing here lays the
        // panel out; only the new child is invalidated.
        if (firstComponent != component) {
            if (firstComponent != null)
                remove(firstComponent);
            firstComponent = component;
            if (firstComponent != null) {
                super.add(firstComponent);
                firstComponent.invalidate();
            }
        }
    }

    public JComponent getLastComponent() {
        return lastComponent;
    }

    public void setLastComponent(JComponent component) {
        if (lastComponent != component) {
            if (lastComponent != null)
                remove(lastComponent);
            lastComponent = component;
            if (lastComponent != null) {
                super.add(lastComponent);
                lastComponent.invalidate();
            }
        }
    }

    public JComponent getMiddleComponent() {
        return middleComponent;
    }

    public void setMiddleComponent(JComponent component) {
        if (middleComponent != component) {
            if (middleComponent != null)
                remove(middleComponent);
            middleComponent = component;
            if (middleComponent != null) {
                super.add(middleComponent);
                middleComponent.invalidate();
            }
        }
    }

    public void setFirstSize(int firstSize) {
        int oldSize = this.firstSize;
        this.firstSize = firstSize;
        // Makes the first component the side that absorbs overflow, then lays out at once; the
        // property change carries the size after layout, which doLayout may already have reduced.
        this.firstSizeFixed = true;

        doLayout();
        validate();
        repaint();

        firePropertyChange("firstSize", oldSize, this.firstSize);
    }

    public void setLastSize(int lastSize) {
        int oldSize = this.lastSize;
        this.lastSize = lastSize;
        // Works like setFirstSize for the last component, which then absorbs overflow instead.
        this.firstSizeFixed = false;

        doLayout();
        validate();
        repaint();

        firePropertyChange("lastSize", oldSize, this.lastSize);
    }

    public int getFirstSize() {
        return firstSize;
    }

    public int getLastSize() {
        return lastSize;
    }
}
