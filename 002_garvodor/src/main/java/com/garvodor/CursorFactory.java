/*
 * Builds the designer's move, add, add-multiple and reject cursors from bundled arrow image sheets
 * and caches them in static fields. Each getter calls refreshCursors first, which rebuilds all
 * four on the first call or when the UI cursor color has changed since the last build. The sheet
 * is chosen by platform and by the toolkit's cursor support, and is rescaled to the toolkit's
 * preferred cursor size. It is then either overlaid with an SVG badge or sliced into state frames.
 * Every cursor image passes through tintTransparentPixels, which reads the cached color, so that
 * color must be stored before any cursor is built.
 */
package com.garvodor;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.image.BaseMultiResolutionImage;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.MultiResolutionImage;
import java.util.List;

import javax.swing.Icon;

import org.imgscalr.Scalr;

class CursorFactory {
    /**
     * Menu shortcuts use Meta on macOS and Control on every other platform.
     */
    static boolean isMenuModifierDown(InputEvent e) {
        return PlatformInfo.IS_MAC_OS_X ? e.isMetaDown() : e.isControlDown();
    }

    private static Cursor moveCursor;
    private static Cursor addCursor;
    private static Cursor addMultiCursor;
    private static Cursor rejectCursor;
    /**
     * RGB of the cursor color the cached cursors were built with; each refresh compares against it
     * to decide whether to rebuild.
     */
    private static int cursorColorRgb;

    private static void refreshCursors() {
        String resource;
        // Returns at once when the cursors were built with the current color; moveCursor serves as
        // the built marker because all four are assigned in the same pass.
        if (moveCursor != null && cursorColorRgb == UIColors.getCursorColor().getRGB()) {
            return;
        }
        // Stored before any cursor is built, because tintTransparentPixels reads this field.
        cursorColorRgb = UIColors.getCursorColor().getRGB();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (PlatformInfo.IS_MAC_OS_X) {
            resource = "com/garvodor/designer/resources/cursors/arrow.png";
        } else if (toolkit.getMaximumCursorColors() >= 8) {
            int size = UIScaler.scale2(32);
            Dimension bestSize = toolkit.getBestCursorSize(size, size);
            if (bestSize.width > 48) {
                resource = "com/garvodor/designer/resources/cursors/arrow@2x.png";
            } else if (bestSize.width > 32) {
                resource = "com/garvodor/designer/resources/cursors/arrow@1.5x.png";
            } else {
                resource = "com/garvodor/designer/resources/cursors/arrow.png";
            }
        } else {
            resource = "com/garvodor/designer/resources/cursors/cursors_bw.png";
        }
        Image multiResCursors = IconLoader.loadImageIcon(resource).getImage();
        // The sheet height is taken as the size of one square frame; the width holds one or more
        // frames side by side.
        int cursorHeight = multiResCursors.getHeight(null);
        Dimension prefSize = toolkit.getBestCursorSize(cursorHeight, cursorHeight);
        // When the toolkit prefers another size, the whole strip is resized so each frame matches
        // it. For example, a 32-high strip of five frames (160 wide) with a preferred 48 by 48
        // becomes 240 by 48. A non-positive preferred size leaves the strip as loaded.
        if (cursorHeight != prefSize.width || cursorHeight != prefSize.height) {
            if (prefSize.width > 0 && prefSize.height > 0) {
                int cursorNumber = multiResCursors.getWidth(null) / cursorHeight;
                int width = prefSize.width * cursorNumber;
                int height = prefSize.height;
                multiResCursors = Scalr.resize(IconLoader.copyToBufferedImage(multiResCursors, false), Scalr.Method.SPEED, width, height, new BufferedImageOp[0]);
            }
        }
        // Each of the three arrow sheets takes the badge-overlay path and returns; only the
        // black-and-white strip reaches the frame slicing below.
        if (resource == "com/garvodor/designer/resources/cursors/arrow.png" || resource == "com/garvodor/designer/resources/cursors/arrow@1.5x.png" || resource == "com/garvodor/designer/resources/cursors/arrow@2x.png") {
            Icon addIcon = IconLoader.loadIcon("com/garvodor/designer/resources/cursors/add.svg;32x32");
            addCursor = createIconCursor(multiResCursors, addIcon, "addCursor");
            Icon addMultiIcon = IconLoader.loadIcon("com/garvodor/designer/resources/cursors/addMulti.svg;32x32");
            addMultiCursor = createIconCursor(multiResCursors, addMultiIcon, "addMultiCursor");
            Icon moveIcon = IconLoader.loadIcon("com/garvodor/designer/resources/cursors/move.svg;32x32");
            moveCursor = createIconCursor(multiResCursors, moveIcon, "moveCursor");
            Icon rejectCursorIcon = IconLoader.loadIcon("com/garvodor/designer/resources/cursors/reject.svg;32x32");
            rejectCursor = createIconCursor(multiResCursors, rejectCursorIcon, "rejectCursor");
            return;
        }
        // Frame 0 of the strip is the base arrow and frames 1 to 4 hold the per-cursor overlays,
        // so the strip must be at least five frames wide.
        addCursor = createStateCursor(multiResCursors, 1, "addCursor");
        addMultiCursor = createStateCursor(multiResCursors, 2, "addMultiCursor");
        moveCursor = createStateCursor(multiResCursors, 3, "moveCursor");
        rejectCursor = createStateCursor(multiResCursors, 4, "rejectCursor");
    }

    private static Cursor createIconCursor(Image baseImage, Icon icon, String name) {
        Image image;
        // On macOS a multi-resolution arrow gets the badge drawn onto every resolution variant,
        // and the results are reassembled with variant 0 as the base, so each display density
        // keeps its own image.
        if (PlatformInfo.IS_MAC_OS_X && (baseImage instanceof MultiResolutionImage)) {
            List<Image> variants = ((MultiResolutionImage) baseImage).getResolutionVariants();
            Image[] variantArray = new Image[variants.size()];
            for (int i = 0; i < variantArray.length; i++) {
                BufferedImage buffered = drawIconOnto(variants.get(i), icon);
                variantArray[i] = tintTransparentPixels(buffered);
            }
            image = new BaseMultiResolutionImage(0, variantArray);
        } else {
            BufferedImage buffered2 = drawIconOnto(baseImage, icon);
            image = tintTransparentPixels(buffered2);
        }
        return createNamedCursor(image, name);
    }

    private static BufferedImage drawIconOnto(Image baseImage, Icon icon) {
        int w = baseImage.getWidth(null);
        int h = baseImage.getHeight(null);
        BufferedImage buffered = new BufferedImage(w, h, 2);
        Graphics2D g = buffered.createGraphics();
        try {
            g.drawImage(baseImage, 0, 0, null);
            // The icon is stretched to cover the whole base image; a 48 by 48 arrow with a 32 by
            // 32 icon scales by 1.5 on each axis.
            double sx = (double) w / icon.getIconWidth();
            double sy = (double) h / icon.getIconHeight();
            g.scale(sx, sy);
            icon.paintIcon(null, g, 0, 0);
            // Graphics are disposed on both the normal and the exceptional path, and any error is
            // rethrown.
            g.dispose();
            return buffered;
        } catch (Throwable th) {
            g.dispose();
            throw th;
        }
    }

    private static Cursor createStateCursor(Image allStates, int state, String name) {
        // Frames are square, so the strip height is also each frame's width; state 3 on a 32-high
        // strip reads source columns 96 to 128.
        int w = allStates.getHeight(null);
        int stateOffset = state * w;
        BufferedImage buffered = new BufferedImage(w, w, 2);
        Graphics2D g = buffered.createGraphics();
        try {
            // Draws frame 0, the base arrow, first and then the chosen state frame over it.
            g.drawImage(allStates, 0, 0, w, w, 0, 0, w, w, null);
            g.drawImage(allStates, 0, 0, w, w, stateOffset, 0, stateOffset + w, w, null);
            g.dispose();
            Image image = tintTransparentPixels(buffered);
            return createNamedCursor(image, name);
        } catch (Throwable th) {
            g.dispose();
            throw th;
        }
    }

    private static Cursor createNamedCursor(Image image, String name) {
        // The hotspot sits at the top-left pixel; a null result from the toolkit falls back to the
        // default cursor, so this method does not return null.
        Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), name);
        if (cursor == null) {
            cursor = Cursor.getDefaultCursor();
        }
        return cursor;
    }

    private static BufferedImage tintTransparentPixels(BufferedImage src) {
        // Setting the top byte gives the cursor color full opacity.
        int tintRgb = cursorColorRgb | (-16777216);
        BufferedImage buffered = ImageFilters.mapPixels(src, argb -> {
            int a = (argb >> 24) & 255;
            // Only partly transparent pixels (alpha 1 to 254) become the solid cursor color; fully
            // clear and fully opaque pixels keep their value.
            return (a <= 0 || a >= 255) ? argb : tintRgb;
        });
        Graphics2D g = buffered.createGraphics();
        try {
            // Drawing the source over the mapped copy blends the original semi-transparent edge
            // pixels onto the solid color.
            g.drawImage(src, 0, 0, null);
            g.dispose();
            return buffered;
        } catch (Throwable th) {
            g.dispose();
            throw th;
        }
    }

    /**
     * Each getter refreshes first, so a cursor color change is picked up on the next request.
     */
    static Cursor getMoveCursor() {
        refreshCursors();
        return moveCursor;
    }

    static Cursor getAddCursor() {
        refreshCursors();
        return addCursor;
    }

    static Cursor getAddMultiCursor() {
        refreshCursors();
        return addMultiCursor;
    }

    static Cursor getRejectCursor() {
        refreshCursors();
        return rejectCursor;
    }
}
