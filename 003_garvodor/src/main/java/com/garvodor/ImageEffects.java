package com.garvodor;

import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Utility class for simple image manipulation operations.
 */
public class ImageEffects {

    /**
     * Default rule for rendering image-based overlays with transparent edges.
     */
    private static final PixelRule defaultRule = new AlphaThresholdRule();

    /**
     * Applies the specified mask to the image, returning a new image with the updated result.
     */
    public static BufferedImage applyMask(BufferedImage image, PixelMask mask) {
        // Each pixel goes through the mask on its own, in row-major order. The source image is
        // only read; the result is always a new TYPE_INT_ARGB image of the same size, so any alpha
        // the mask produces is kept.
        int width = image.getWidth();
        int height = image.getHeight();
        int[] sourcePixels = getPixels(image, 0, 0, width, height, null);
        int[] maskedPixels = new int[sourcePixels.length];
        for (int i = 0; i < sourcePixels.length; i++) {
            int pixel = sourcePixels[i];
            int maskedPixel = mask.mask(pixel);
            maskedPixels[i] = maskedPixel;
        }
        BufferedImage image2 = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        setPixels(image2, 0, 0, width, height, maskedPixels);
        return image2;
    }

    /**
     * Composites the {@code overlay} image onto {@code base} at the specified coordinate,
     * using pixels from the {@code overlay} whose alpha is above a threshold to make the
     * corresponding pixels in base fully transparent and to fade their neighbours,
     * creating a graduated "knockout" effect.
     */
    public static BufferedImage overlayIcons(Icon base, Icon overlay, int x, int y) {
        // Uses the shared AlphaThresholdRule, so overlay pixels with alpha above 0x40 knock out
        // the base.
        return stampWithRule(
                IconLoader.toBufferedImage(base),
                IconLoader.toBufferedImage(overlay),
                x,
                y,
                defaultRule);
    }

    /**
     * Composites {@code overlay} onto {@code base} with the specified coordinate as its top-left.
     *
     * <p>Pixels are selectively cleared or faded based on the provided rule, creating a "knockout" effect.</p>
     *
     * @param base the image to modify
     * @param overlay the image to overlay
     * @param x the x-coordinate of the top-left corner of the overlay
     * @param y the y-coordinate of the top-left corner of the overlay
     * @param rule the rule for clearing and fading pixels
     * @return the updated base image
     */
    public static BufferedImage stampWithRule(BufferedImage base, BufferedImage overlay, int x, int y, PixelRule rule) {
        int bw = base.getWidth();
        int bh = base.getHeight();
        int ow = overlay.getWidth();
        int oh = overlay.getHeight();
        // An overlay lying wholly outside the base changes nothing, and the base comes back as is.
        if (x >= bw || y >= bh || x + ow <= 0 || y + oh <= 0) {
            return base;
        }
        // Trims the part hanging off the left edge. For example, x = -3 with ow = 10 leaves ow = 7
        // starting at x = 0.
        if (x < 0) {
            ow -= -x;
            x = 0;
        }
        if (y < 0) {
            oh -= -y;
            y = 0;
        }
        // Trims at the right and bottom edges. For example, bw = 16, x = 12, ow = 8 gives ow = 4.
        ow = Math.min(ow, bw - x);
        oh = Math.min(oh, bh - y);

        // The whole base is read, not just the overlay rectangle, because neighbour fading reaches
        // one pixel past it on every side.
        int[] basePixels = getPixels(base, 0, 0, bw, bh, null);
        int[] overlayPixels = getPixels(overlay, 0, 0, ow, oh, null);

        // Index i is row i / ow and column i % ow of the trimmed region. An overlay of width 0
        // yields an empty array, so the division is never reached.
        for (int i = 0; i < overlayPixels.length; i++) {
            int overlayPixel = overlayPixels[i];
            // One solid overlay pixel clears the base pixel under it and fades up to eight
            // neighbours.
            if (rule.isSolid(overlayPixel)) {
                int px = x + (i % ow);
                int py = y + (i / ow);
                int basePixelIndex = py * bw + px;
                basePixels[basePixelIndex] = rule.clearPixel(basePixels[basePixelIndex], overlayPixel);

                // Neighbours may already be cleared by an adjacent solid pixel. The rule must
                // leave such a pixel cleared; AlphaThresholdRule does, since alpha 0 is not above
                // its fade limit.
                if (px > 0) {
                    int left = py * bw + (px - 1);
                    basePixels[left] = rule.fadeEdge(basePixels[left], overlayPixel);
                }
                if (px < bw - 1) {
                    int right = py * bw + (px + 1);
                    basePixels[right] = rule.fadeEdge(basePixels[right], overlayPixel);
                }

                // Clamps the three-wide rows above and below at the image edges. For example, px =
                // 0 covers columns 0..1 only.
                int leftBound = Math.max(px - 1, 0);
                int rightBound = Math.min(px + 1, bw - 1);

                if (py > 0) {
                    int topRow = (py - 1) * bw + leftBound;
                    for (int j = leftBound; j <= rightBound; j++) {
                        basePixels[topRow] = rule.fadeEdge(basePixels[topRow], overlayPixel);
                        topRow++;
                    }
                }
                if (py < bh - 1) {
                    int bottomRow = (py + 1) * bw + leftBound;
                    for (int j = leftBound; j <= rightBound; j++) {
                        basePixels[bottomRow] = rule.fadeEdge(basePixels[bottomRow], overlayPixel);
                        bottomRow++;
                    }
                }
            }
        }

        // The base is written back in place; the same object is returned.
        setPixels(base, 0, 0, bw, bh, basePixels);

        return base;
    }

    /**
     * Returns an array of integer pixels in the default RGB color model and default sRGB
     * color space from a region of an image.
     *
     * <p>The pixel array will be completely overwritten by this call. If no array is specified,
     * a new array will be allocated.</p>
     *
     * @param image the image to read from
     * @param x the starting X coordinate
     * @param y the starting Y coordinate
     * @param width the width of the region to read
     * @param height the height of the region to read
     * @param pixels the array to read into, or null to allocate a new array
     * @return the array of pixels
     * @see BufferedImage#getRGB(int, int, int, int, int[], int, int)
     */
    public static int[] getPixels(BufferedImage image, int x, int y, int width, int height, int[] pixels) {
        // An empty region returns a new empty array and ignores any array passed in.
        if (width == 0 || height == 0) {
            return new int[0];
        }
        // A supplied array must hold at least width * height ints, or IllegalArgumentException is
        // thrown.
        if (pixels == null) {
            pixels = new int[width * height];
        } else if (pixels.length < width * height) {
            throw new IllegalArgumentException();
        }
        // Int-packed images are read straight from the raster without colour-model conversion.
        // Other types go through getRGB, which converts to default ARGB.
        return (image.getType() == BufferedImage.TYPE_INT_ARGB
                || image.getType() == BufferedImage.TYPE_INT_RGB)
                ? (int[]) image.getRaster().getDataElements(x, y, width, height, pixels)
                : image.getRGB(x, y, width, height, pixels, 0, width);
    }

    /**
     * Sets the pixels in a rectangle of the image, using a default ColorModel and sRGB colorspace.
     *
     * @param image the image to write to
     * @param x the starting X coordinate
     * @param y the starting Y coordinate
     * @param width the width of the region to write
     * @param height the height of the region to write
     * @param pixels the array of pixels to set, or null to ignore
     * @see BufferedImage#setRGB(int, int, int, int, int[], int, int)
     */
    public static void setPixels(BufferedImage image, int x, int y, int width, int height, int[] pixels) {
        // A null array or an empty region makes this a no-op.
        if (pixels == null || width == 0 || height == 0) {
            return;
        }
        if (pixels.length < width * height) {
            throw new IllegalArgumentException();
        }
        // Same split as getPixels: raster write for int-packed types, setRGB with conversion
        // otherwise.
        if (image.getType() == BufferedImage.TYPE_INT_ARGB
                || image.getType() == BufferedImage.TYPE_INT_RGB) {
            image.getRaster().setDataElements(x, y, width, height, pixels);
        } else {
            image.setRGB(x, y, width, height, pixels, 0, width);
        }
    }
}
