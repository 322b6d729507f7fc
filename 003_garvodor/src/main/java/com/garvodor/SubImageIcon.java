/*
 * Shows one square frame from a horizontal strip icon, where frame n starts at x equal to n times
 * the source height. paintIcon draws directly from the cached strip, while getImage builds and
 * stores a separate frame image. That frame image is rebuilt only when the cached strip object
 * changes. Optional limits cap the frame size after UI scaling.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon whose image is drawn from a horizontal subregion of a larger icon or image.
 *
 * <p>The sub-icons are indexed starting from 0; each one is as wide as the source is high.</p>
 */
public class SubImageIcon extends ImageIcon {

    private final Icon source;
    private final int frame;
    /**
     * Strip image from the source; updateFrame compares it by identity to decide whether the
     * stored frame image is stale.
     */
    private Image cachedImage;
    /**
     * Limits are in unscaled units, and zero or below means no limit; the two-argument constructor
     * passes -1.
     */
    private final int maxWidth;
    private final int maxHeight;

    public SubImageIcon(Icon source, int frame) {
        this(source, frame, -1, -1);
    }

    public SubImageIcon(Icon source, int frame, int maxWidth, int maxHeight) {
        this.source = source;
        this.frame = frame;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    private void refreshCache() {
        if (source instanceof ImageIcon) {
            cachedImage = ((ImageIcon) source).getImage();
            return;
        }

        // For icons other than ImageIcon, the strip is rendered again only when none is cached or
        // the source's size differs from the cached size.
        if (cachedImage == null
                || cachedImage.getWidth(null) != source.getIconWidth()
                || cachedImage.getHeight(null) != source.getIconHeight())
        {
            cachedImage = IconLoader.toImage(source);
        }
    }

    private void updateFrame() {
        Image oldImage = cachedImage;
        refreshCache();

        Image image = super.getImage();
        // The frame is rebuilt only when no frame image is stored yet or refreshCache produced a
        // different image object.
        if (image != null && cachedImage == oldImage)
            return;

        int w = getIconWidth();
        int h = getIconHeight();
        // For example, with a source 16 pixels high, frame 2 starts at x = 32.
        int offset = source.getIconHeight() * frame; // assume 1:1

        BufferedImage frameImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = frameImage.createGraphics();
        try {
            g.drawImage(cachedImage,
                    0,
                    0,
                    w,
                    h,
                    offset,
                    0,
                    offset + w,
                    h,
                    null);
        } finally {
            g.dispose();
        }
        setImage(frameImage);
    }

    @Override
    public Image getImage() {
        updateFrame();
        return super.getImage();
    }

    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) {
        refreshCache();
        int w = getIconWidth();
        int h = getIconHeight();
        int offset = source.getIconHeight() * frame; // assume 1:1

        g.drawImage(cachedImage,
                x,
                y,
                x + w,
                y + h,
                offset,
                0,
                offset + w,
                h,
                component);
    }

    @Override
    public int getIconWidth() {
        int w = source.getIconHeight(); // assume 1:1
        if (maxWidth > 0) {
            int maxWidth = UIScaler.scale(this.maxWidth);
            // The cap is scaled before it is compared; for example, a source 32 pixels high with
            // maxWidth 16 at scale 1 gives a width of 16.
            if (w > maxWidth)
                w = maxWidth;
        }
        return w;
    }

    @Override
    public int getIconHeight() {
        int h = source.getIconHeight();
        if (maxHeight > 0) {
            int maxHeight = UIScaler.scale(this.maxHeight);
            if (h > maxHeight)
                h = maxHeight;
        }
        return h;
    }
}
