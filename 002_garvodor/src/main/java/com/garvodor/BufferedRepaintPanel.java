/*
 * Hosts one wrapped component. When buffering is on and BufferingRepaintManager is the current
 * repaint manager, it paints that component into a VolatileImage and copies the image to the
 * screen. addDirtyRegion collects stale areas in dirtyRegion under the panel's lock. paint takes
 * and clears that region, repaints the buffer within the current clip and draws the whole buffer.
 * If the clip covers only part of what is stale, one full repaint is queued on the event thread.
 * The inPaint flag makes addDirtyRegion ignore requests raised while the panel paints itself.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.HierarchyEvent;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Draws a component in a buffer and gives it only the dirty areas to repaint.
 *
 */
class BufferedRepaintPanel
        extends JComponent
{
    static {
        // install BufferingRepaintManager if the default repaint manager is used
        if (RepaintManager.currentManager( null ).getClass() == RepaintManager.class) {
            // The check compares the exact class, so an installed subclass of RepaintManager is
            // left in place and only UIColors.initRepaintManager runs.
            RepaintManager.setCurrentManager( new BufferingRepaintManager() );
        } else
            UIColors.initRepaintManager();
    }

    /**
     * paint checks this on every call, so buffering stays inactive while any other repaint manager
     * is current.
     */
    static boolean isBufferingRepaintManager() {
        return RepaintManager.currentManager( null ) instanceof BufferingRepaintManager;
    }


    /**
     * Off by default; while false, paint draws straight through and releases any buffer.
     */
    private boolean buffering = false;
    final Component wrapped;
    private final ClipProvider clipProvider;
    private VolatileImage buffer;
    /**
     * True when the whole buffer counts as stale, e.g. after it is created or restored, or after a
     * UI change.
     */
    private boolean dirty = true;
    /**
     * Union of the pending areas, or null when none are pending; addDirtyRegion writes it and
     * paint takes it, both under synchronized on the panel.
     */
    private Rectangle dirtyRegion;       // in this panels coordinates
    /**
     * Set while a follow-up repaint is queued, so at most one is queued at a time.
     */
    private boolean repaintScheduled;
    /**
     * True while this panel paints itself; addDirtyRegion returns early for this panel during that
     * time.
     */
    private boolean inPaint;


    BufferedRepaintPanel( Component wrapped )
    {
        this( wrapped, null );
    }

    BufferedRepaintPanel( Component wrapped, ClipProvider clipProvider )
    {
        this.wrapped = wrapped;
        this.clipProvider = clipProvider;

        setDoubleBuffered( true );
        setOpaque( true );
        initBackground();

        setLayout( new BufferLayout( this ) );
        add( wrapped );

        // Lets the buffer be released as soon as the panel stops showing.
        addHierarchyListener( this::hierarchyChanged );
    }

    private void initBackground() {
        Color background = UIManager.getColor("Panel.background");
        // Falls back to DefaultColors when the look and feel defines no Panel.background.
        if (background == null) background = DefaultColors.getPanelBackground();
        setBackground(background);
    }

    Component getWrappedComponent() {
        return wrapped;
    }

    boolean isBuffering() {
        return buffering;
    }

    void setBuffering( boolean buffering ) {
        this.buffering = buffering;

        // Releasing the buffer makes the next buffered paint create a new one with dirty set.
        flushBuffer();

        if (isShowing()) {
            // repaint to get rid of old content
            repaint();
        }
    }

    private void recreateBuffer(int w, int h) {
        flushBuffer();

        buffer = createVolatileImage(w, h);
        dirty = true;
    }

    private void flushBuffer() {
        if (buffer != null) {
            buffer.flush();
            buffer = null;
        }
    }

    @Override
    public void paint( Graphics g ) {
        // Both conditions must hold for buffering; otherwise any leftover buffer is released
        // before painting directly.
        if (!buffering || !isBufferingRepaintManager()) {
            // no buffering
            flushBuffer();
            super.paint( g );
            return;
        }

        // ensure that buffer exists, has the component's size and the same scale factor
        int w = getWidth();
        int h = getHeight();
        // A new buffer is needed when none exists, when the size changed, or when the target
        // graphics and the buffer report different system scale factors, e.g. after the window
        // moves to a screen with other scaling.
        if (buffer == null)
            recreateBuffer(w, h);
        else if (buffer.getWidth() != w || buffer.getHeight() != h)
            recreateBuffer(w, h);
        else if (UIScaler.getSystemScaleFactor((Graphics2D)g) != UIScaler.getSystemScaleFactor(buffer.createGraphics()))
            recreateBuffer(w, h);

        // i counts the draws whose contents were lost; the loop makes at most three passes before
        // giving up.
        for (int i = 0;; ) {
            // validate may restore lost contents, which must then be repainted, or report an
            // incompatible configuration, which needs a new buffer.
            int valid = buffer.validate( getGraphicsConfiguration() );
            if (valid == VolatileImage.IMAGE_RESTORED)
                dirty = true;
            else if (valid == VolatileImage.IMAGE_INCOMPATIBLE)
                recreateBuffer(w, h);

            Rectangle dirtyRegion;
            // Takes and clears the pending region in one step, so regions added meanwhile by other
            // threads go to the next paint.
            synchronized( this ) {
                dirtyRegion = this.dirtyRegion;
                this.dirtyRegion = null;
            }
            if (dirty || dirtyRegion != null) {
                Object clip = null;
                if (clipProvider != null)
                    clip = clipProvider.beginPaint( this );

                // The current clip limits what is repainted into the buffer and also decides what
                // counts as covered.
                Rectangle currentClip = g.getClipBounds();

                try {
                    // this paints this component (and the wrapped component)
                    paintToBuffer( currentClip );
                } finally {
                    if (clipProvider != null)
                        clipProvider.endPaint( this, clip );
                }

                // if the currentClip does not contain the dirtyRegion
                // then mark component as dirty
                if (!repaintScheduled &&
                        !dirty &&
                        dirtyRegion != null &&
                        currentClip != null &&
                        !currentClip.contains( dirtyRegion ))
                    dirty = true;

                // A null clip, or one spanning the whole panel, means everything stale was just
                // repainted, so both flags are reset. Any other clip queues one later repaint.
                // Example: a 200x100 panel painted with clip (0,0,50,50) while dirty stays dirty
                // and queues the follow-up.
                if (dirty) {
                    if (currentClip == null) {
                        dirty = false;
                        repaintScheduled = false;
                    } else if (currentClip.x == 0 &&
                            currentClip.y == 0 &&
                            currentClip.width == getWidth() &&
                            currentClip.height == getHeight())
                    {
                        // whole component was painted
                        dirty = false;
                        repaintScheduled = false;
                    } else if (!repaintScheduled) {
                        // only a part of the component was painted
                        // schedule a repaint (only once)
                        EventQueue.invokeLater( () -> {
                            // Paints the whole panel through paint with a full-size clip; that
                            // pass takes the full-clip branch and clears dirty and
                            // repaintScheduled.
                            repaintDirect();

                            boolean savedInPaint = inPaint;
                            // With inPaint set around repaint(), any addDirtyRegion call for this
                            // panel made during that call returns early.
                            inPaint = true;
                            try {
                                repaint();
                            } finally {
                                inPaint = savedInPaint;
                            }
                        } );
                        repaintScheduled = true;
                    }

                }
            }

            // The whole buffer is drawn, and the clip of g limits what reaches the screen.
            g.drawImage( buffer, 0, 0, this );

            // retry (at most 3 times) if the buffer contents were lost
            if (buffer.contentsLost())
                if (++i < 3)
                    continue;

            break;
        }
    }

    // fill background if the wrapped component is not opaque
    @Override
    protected void paintComponent( Graphics g ) {
        // An opaque wrapped component covers the area itself, so nothing is filled, and
        // super.paintComponent is never called.
        if (!wrapped.isOpaque()) {
            g.setColor( getBackground() );
            g.fillRect( 0, 0, getWidth(), getHeight() );
        }
    }

    private void paintToBuffer(Rectangle clipBounds) {
        Graphics g = buffer.getGraphics();
        try {
            // restrict painting to dirty clip bounds
            if (clipBounds != null)
                g.setClip( clipBounds );

            // use color and font of the wrapped component
            g.setColor( wrapped.getForeground() );
            g.setFont( wrapped.getFont() );

            // this paints this component (and the wrapped component)
            try {
                boolean savedInPaint = inPaint;
                // Set so that repaint requests triggered while the children paint are not recorded
                // as new dirty regions.
                inPaint = true;
                try {
                    super.paint( g );
                } finally {
                    inPaint = savedInPaint;
                }
            } catch( Throwable ex ) {
                // A Throwable from painting is logged rather than thrown, so a failing component
                // does not stop the paint loop; the buffer keeps whatever was drawn.
                DesignContext.logException(this, null, "paint", ex );
            }
        } finally {
            g.dispose();
        }
    }

    private void repaintDirect() {
        Graphics g = getGraphics();
        // getGraphics returns null when the panel is not displayable, and then nothing is painted.
        if (g == null)
            return;

        // Works on a copy and disposes the original at once; only the copy receives the full-panel
        // clip.
        Graphics gDirect = g.create();
        g.dispose();
        try {
            // paint to this component, not into the buffer
            gDirect.setClip( 0, 0, getWidth(), getHeight() );
            paint( gDirect );
        } finally {
            gDirect.dispose();
        }
    }

    @Override
    public void removeNotify() {
        // Releases the volatile image before the panel is removed.
        flushBuffer();
        super.removeNotify();
    }

    // when switching L&F or theme
    @Override
    public void updateUI() {
        // force repainting of the buffer
        dirty = true;

        initBackground();

        super.updateUI();
    }

    static void addDirtyRegion( JComponent c, int x, int y, int w, int h ) {
        // Ignores empty areas and components that have no size or are not showing.
        if (w > 0 && h > 0 &&
                c != null &&
                c.getWidth() > 0 &&
                c.getHeight() > 0 &&
                c.isShowing())
        {
            // find enclosing buffered repaint panel
            BufferedRepaintPanel bdp = (c instanceof BufferedRepaintPanel)
                    ? (BufferedRepaintPanel) c
                    : (BufferedRepaintPanel) SwingUtilities.getAncestorOfClass(
                    BufferedRepaintPanel.class, c);
            if (bdp == null)
                return;     // no buffered repaint panel

            if (bdp.inPaint)
                return;     // currently in paint()

            // convert coordinates relative to buffered repaint panel
            Point loc = convertToAncestor(c, x, y, bdp);

            // Example: a component at (10,20) inside the panel reports (5,5,30,10), which becomes
            // (15,25,30,10); joined with a pending (0,0,10,10), the region becomes (0,0,45,35).
            synchronized( bdp ) {
                if (bdp.dirtyRegion == null)
                    bdp.dirtyRegion = new Rectangle( loc.x, loc.y, w, h );
                else
                    SwingUtilities.computeUnion( loc.x, loc.y, w, h, bdp.dirtyRegion );
            }
        }
    }

    private static Point convertToAncestor(Component c, int x, int y, Component ancestor) {
        int xx = x;
        int yy = y;
        Component p = c;
        // Adds up each component's position while walking up to the ancestor, so when c is the
        // panel itself nothing is added. If the walk runs out of parents first,
        // SwingUtilities.convertPoint is used instead.
        while (p != null && p != ancestor) {
            xx += p.getX();
            yy += p.getY();
            p = p.getParent();
        }

        return (p == null)
                ? SwingUtilities.convertPoint(c, x, y, ancestor)
                : new Point( xx, yy );
    }

    /**
     * Only a SHOWING_CHANGED event that leaves the panel hidden frees the buffer; when the panel
     * shows again, the next paint creates a new buffer.
     */
    private void hierarchyChanged( HierarchyEvent e ) {
        // dispose buffer if not showing anymore
        if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED &&
                (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 &&
                !isShowing())
        {
            flushBuffer();
        }
    }
}
