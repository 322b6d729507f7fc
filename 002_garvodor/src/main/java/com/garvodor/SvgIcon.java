/*
 * Renders an SVG document at the current UI scale and in the light or dark theme. The document
 * loads lazily and reloads when the theme, the UI scale or the device scale changes. An optional
 * size suffix fixes the logical size and flags dark or double-resolution variants; a
 * double-resolution file is drawn at half render scale, so its on-screen size stays the same.
 * Painting goes through a color-filtering graphics wrapper that applies the per-icon color filter
 * and, for the disabled copy, a gray filter. A red rectangle stands in when no document is loaded
 * or rendering fails, and getImage rasterizes through paintIcon and caches the result.
 */
package com.garvodor;

import com.formdev.flatlaf.FlatLaf;
import com.formdev.flatlaf.util.GrayFilter;
import com.github.weisj.jsvg.SVGDocument;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;
import java.net.URL;
import java.util.function.Function;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

class SvgIcon extends ImageIcon implements FlatLaf.DisabledIconProvider, ColorFilterable {
    final String baseName;
    URL url;
    final boolean forDisabled;
    private Function<Color, Color> colorFilter;
    boolean darkMode;
    float scaleFactor;
    private double graphicsScale = 1.0d;
    float renderScale;
    float userScale = 1.0f;
    private SVGDocument svgDocument;
    Image cachedImage;
    private boolean cachedDarkMode;
    int fixedWidth;
    int fixedHeight;
    boolean darkVariant;
    boolean hiDpiVariant;

    SvgIcon(String baseName, String sizeSuffix, URL url, boolean forDisabled) {
        this.baseName = baseName;
        this.url = url;
        this.forDisabled = forDisabled;
        if (sizeSuffix != null) {
            // The ,2x marker is stripped before ,dark, so both must end the suffix in that order,
            // as in 24x24,dark,2x.
            if (sizeSuffix.endsWith(",2x")) {
                this.hiDpiVariant = true;
                sizeSuffix = sizeSuffix.substring(0, sizeSuffix.length() - 3);
            }
            if (sizeSuffix.endsWith(",dark")) {
                this.darkVariant = true;
                sizeSuffix = sizeSuffix.substring(0, sizeSuffix.length() - 5);
            }
            if ("16x16".equals(sizeSuffix)) {
                this.fixedHeight = 16;
                this.fixedWidth = 16;
            } else {
                // Otherwise the text before the searched character code is parsed as the width and
                // the rest as the height, so the suffix must contain that character.
                int i = sizeSuffix.indexOf(120);
                this.fixedWidth = Integer.parseInt(sizeSuffix.substring(0, i));
                this.fixedHeight = Integer.parseInt(sizeSuffix.substring(i + 1));
            }
        }
        // A negative factor means the UI scale has not been read yet; uiScale fetches it on first
        // use.
        this.scaleFactor = -1.0f;
    }

    private float uiScale() {
        if (this.scaleFactor < 0.0f) {
            this.scaleFactor = UIScaler.getScaleFactor();
        }
        return this.scaleFactor;
    }

    @Override // com.formdev.flatlaf.FlatLaf.DisabledIconProvider
    public Icon getDisabledIcon() {
        // The disabled copy returns itself when asked again for a disabled icon.
        if (this.forDisabled) {
            return this;
        }
        // The disabled copy shares the loaded document and copies the sizing and scale state, so
        // it renders the same shape before its own first update.
        SvgIcon disabledIcon = new SvgIcon(this.baseName, null, this.url, true);
        disabledIcon.svgDocument = this.svgDocument;
        disabledIcon.darkMode = this.darkMode;
        disabledIcon.scaleFactor = this.scaleFactor;
        disabledIcon.graphicsScale = this.graphicsScale;
        disabledIcon.renderScale = this.renderScale;
        disabledIcon.userScale = this.userScale;
        disabledIcon.fixedWidth = this.fixedWidth;
        disabledIcon.fixedHeight = this.fixedHeight;
        disabledIcon.darkVariant = this.darkVariant;
        disabledIcon.hiDpiVariant = this.hiDpiVariant;
        return disabledIcon;
    }

    private void updateState(Graphics2D g) {
        double graphicsScale;
        // Without a base name this method never loads a document, so painting uses the red
        // fallback unless loadSvg is called directly.
        if (this.baseName == null) {
            return;
        }
        boolean darkMode = SwingHelper.isDarkMode();
        float scaleFactor = UIScaler.getScaleFactor();
        // Calls without a graphics context reuse the last device scale seen while painting.
        if (g == null) {
            graphicsScale = this.graphicsScale;
        } else {
            graphicsScale = UIScaler.getSystemScaleFactor(g);
        }
        // Nothing reloads while the theme, the UI scale and the device scale all match the last
        // load.
        if (this.svgDocument != null && this.darkMode == darkMode && this.scaleFactor == scaleFactor && this.graphicsScale == graphicsScale) {
            return;
        }
        this.darkMode = darkMode;
        this.scaleFactor = scaleFactor;
        this.graphicsScale = graphicsScale;
        this.renderScale = this.scaleFactor;
        boolean fixedSized = this.fixedWidth > 0;
        // Fixed-size icons use a dark resource only when their suffix asks for one; other icons
        // follow the theme.
        boolean isDarkVariant = this.darkMode && (!fixedSized || this.darkVariant);
        // A fixed-size icon with neither variant flag loads once and is not reloaded on a theme or
        // scale change.
        if (this.svgDocument == null || !fixedSized || this.darkVariant || this.hiDpiVariant) {
            URL url = null;
            // At a scale of 1.5 or more a double-resolution file is looked up. When one is found
            // the render scale halves, so at UI scale 2 the larger file draws at 1 and keeps the
            // same screen size.
            if ((this.scaleFactor >= 1.5f || this.graphicsScale >= 1.5d) && (!fixedSized || this.hiDpiVariant)) {
                URL url2 = IconLoader.findVariantUrl(this.baseName, isDarkVariant);
                if (url2 != null) {
                    url = url2;
                    this.renderScale /= 2.0f;
                }
            }
            if (url == null) {
                url = IconLoader.resolveUrl(this.baseName, this.url, isDarkVariant);
            }
            // The explicit URL is used only for the first load; later reloads resolve from the
            // base name alone.
            this.url = null;
            loadSvg(url);
        }
    }

    void loadSvg(URL url) {
        this.svgDocument = IconLoader.svgLoader.load(url);
    }

    @Override // javax.swing.ImageIcon
    public Image getImage() {
        updateState(null);
        // The raster is rebuilt when the icon size or the theme has changed since it was cached.
        if (this.cachedImage == null || this.cachedImage.getWidth(null) != getIconWidth() || this.cachedImage.getHeight(null) != getIconHeight() || this.cachedDarkMode != this.darkMode) {
            BufferedImage buffered = new BufferedImage(getIconWidth(), getIconHeight(), 2);
            Graphics2D g = buffered.createGraphics();
            try {
                paintIcon(null, g, 0, 0);
                g.dispose();
                this.cachedImage = buffered;
                this.cachedDarkMode = this.darkMode;
            } catch (Throwable th) {
                g.dispose();
                throw th;
            }
        }
        return new ImageWrapper(this, 0, this.cachedImage);
    }

    @Override // javax.swing.ImageIcon, javax.swing.Icon
    public void paintIcon(Component c, Graphics g, int x, int y) {
        updateState((Graphics2D) g);
        Rectangle clip = g.getClipBounds();
        // Painting is skipped when the clip does not meet the icon's bounds.
        if (clip == null || clip.intersects(new Rectangle(x, y, getIconWidth(), getIconHeight()))) {
            RGBImageFilter grayFilter = null;
            if (this.forDisabled) {
                // A gray filter installed in the look-and-feel defaults takes precedence over the
                // built-in disabled filter for the current theme.
                Object grayFilterObj = UIManager.get("Component.grayFilter");
                if (grayFilterObj instanceof RGBImageFilter) {
                    grayFilter = (RGBImageFilter) grayFilterObj;
                } else {
                    grayFilter = GrayFilter.createDisabledIconFilter(this.darkMode);
                }
            }
            // Painting uses a copy of the graphics that is disposed afterwards, so its
            // translation, clip and scaling do not reach the caller's context.
            Graphics2D g2 = new ColorFilterGraphics((Graphics2D) g.create(), this.colorFilter, this.darkMode, grayFilter);
            try {
                paintSvg(g2, x, y);
            } finally {
                g2.dispose();
            }
        }
    }

    private void paintSvg(Graphics2D g, int x, int y) {
        if (this.svgDocument == null) {
            paintFallback(g, x, y);
            return;
        }
        applyRenderHints(g);
        g.translate(x, y);
        // Clipping to the icon bounds stops a document larger than the icon from drawing outside
        // it.
        g.clipRect(0, 0, getIconWidth(), getIconHeight());
        if (this.renderScale != 1.0f) {
            g.scale(this.renderScale, this.renderScale);
        }
        if (this.userScale != 1.0f) {
            g.scale(this.userScale, this.userScale);
        }
        try {
            this.svgDocument.render(null, g);
        } catch (Exception e) {
            // The graphics are already translated, so the fallback is drawn at the origin.
            paintFallback(g, 0, 0);
        }
    }

    private void paintFallback(Graphics2D g, int x, int y) {
        g.setColor(Color.red);
        g.fillRect(x, y, getIconWidth(), getIconHeight());
    }

    static void applyRenderHints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    @Override // javax.swing.ImageIcon, javax.swing.Icon
    public int getIconWidth() {
        if (this.fixedWidth > 0) {
            // Fixed sizes scale without loading the document: 16 at UI scale 1.5 gives 24.
            return (int) ((this.fixedWidth * uiScale()) * this.userScale);
        }
        updateState(null);
        if (this.svgDocument != null) {
            // Width is the document width times the render and user scales; a 32-wide
            // double-resolution file at UI scale 2 gives 32.
            return (int) (this.svgDocument.size().width * this.renderScale * this.userScale);
        }
        // With no document the icon reports 16 logical pixels, which is also the size the red
        // fallback fills.
        return (int) ((16.0f * uiScale()) * this.userScale);
    }

    @Override // javax.swing.ImageIcon, javax.swing.Icon
    public int getIconHeight() {
        // Height follows the same three cases as width.
        if (this.fixedHeight > 0) {
            return (int) ((this.fixedHeight * uiScale()) * this.userScale);
        }
        updateState(null);
        if (this.svgDocument != null) {
            return (int) (this.svgDocument.size().height * this.renderScale * this.userScale);
        }
        return (int) ((16.0f * uiScale()) * this.userScale);
    }

    @Override // com.garvodor.ColorFilterable
    public Function<Color, Color> getColorFilter() {
        return this.colorFilter;
    }

    @Override // com.garvodor.ColorFilterable
    public void setColorFilter(Function<Color, Color> colorFilter) {
        this.colorFilter = colorFilter;
    }
}
