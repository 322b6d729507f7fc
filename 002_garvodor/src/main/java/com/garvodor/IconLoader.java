package com.garvodor;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.SVGLoader;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.imgscalr.Scalr;

/**
 * Icon loader utilities.
 */
public class IconLoader {
    // the icon cache based on icon name
    private final static HashMap<String, SoftReference<Icon>> iconCache = new HashMap<>();
    /**
     * Sentinel cached for names that resolved to no icon, so failed lookups are not repeated;
     * compared by identity.
     */
    private final static SoftReference<Icon> EMPTY_REF = new SoftReference<>(null);

    static final SVGLoader svgLoader = new SVGLoader();

    private static IconResolver resourceLoader;
    private static PathMapper pathMapper;

    /**
     * Create an icon from the given resource.
     */
    public static Icon loadIcon(String code) {
        // check cache
        SoftReference<Icon> cachedIconRef = iconCache.get(code);
        if (cachedIconRef == EMPTY_REF)
            return null;

        // A soft reference may have been cleared by the garbage collector, in which case the icon
        // is loaded again.
        if (cachedIconRef != null) {
            Icon cachedIcon = cachedIconRef.get();
            if (cachedIcon != null)
                return cachedIcon;
        }

        Icon icon;
        char lastChar = code.charAt(code.length() - 1);
        int k;
        if (lastChar == 'x' && (k = code.lastIndexOf('@')) > 0) {
            String baseName = code.substring(0, k);
            float userScale = Float.parseFloat(code.substring(k + 1, code.length() - 1));
            SvgIcon baseIcon = (SvgIcon) loadIcon(baseName);
            // separate icon instance with a different user scale factor
            SvgIcon svgIcon = new SvgIcon(baseIcon.baseName, null, baseIcon.url, baseIcon.forDisabled);
            svgIcon.userScale = userScale;
            svgIcon.fixedWidth = baseIcon.fixedWidth;
            svgIcon.fixedHeight = baseIcon.fixedHeight;
            svgIcon.darkVariant = baseIcon.darkVariant;
            svgIcon.hiDpiVariant = baseIcon.hiDpiVariant;
            icon = svgIcon;

        } else if (lastChar >= '0' && lastChar <= '9' && (k = code.lastIndexOf('#')) > 0) {
            String baseName = code.substring(0, k);
            String sizePart = code.substring(k + 1);
            int l = sizePart.indexOf('_');
            int variant = Integer.parseInt(l < 0 ? sizePart : sizePart.substring(0, l));
            int width = -1;
            int height = -1;
            if (l > 0) {
                String dim = sizePart.substring(l + 1);
                int m = dim.indexOf('x');
                if (m < 0)
                    width = height = Integer.parseInt(dim);
                else {
                    width = Integer.parseInt(dim.substring(0, m));
                    height = Integer.parseInt(dim.substring(m + 1));
                }
            }
            // Loading the base also caches it under its own name.
            Icon baseIcon = loadIcon(baseName);
            icon = (baseIcon != null)
                    ? new SubImageIcon(baseIcon, variant, width, height)
                    : null;
        } else {
            icon = loadIconFromResource(code);
        }

        // add to cache
        iconCache.put(code, (icon != null) ? new SoftReference<>(icon) : EMPTY_REF);

        return icon;
    }

    /**
     * Create an icon from the given resource.
     */
    public static Icon loadIconFromResource(String code) {
        String suffix = null;

        // support for icon codes like "resource.svg;tag"
        int k = code.lastIndexOf(';');
        // A ';' at index 0 is not treated as a suffix separator.
        if (k > 0) {
            suffix = code.substring(k + 1);
            code = code.substring(0, k);
        }

        // A resource loader, if set, takes precedence; the path mapper and the suffix are then not
        // used.
        if (resourceLoader != null)
            return resourceLoader.resolveIcon(code, IconLoader.class.getClassLoader());

        // map path
        if (pathMapper != null)
            code = pathMapper.mapPath(code);

        // find resource
        URL url = findUrl(code, false, false);
        if (url == null)
            return null;

        return code.endsWith(".svg")
                ? new SvgIcon(code, suffix, url, false)
                : new UrlIcon(code, url);
    }

    /**
     * Create an ImageIcon from the given resource.
     */
    public static ImageIcon loadImageIcon(String code) {
        return loadImageIconVariant(code, false, false);
    }

    /**
     * Create an ImageIcon from the given resource variant.
     */
    public static ImageIcon loadImageIconVariant(String code, boolean dark, boolean hiDpi) {
        // find resource
        URL url = findUrl(code, dark, hiDpi);
        return (url != null) ? new ImageIcon(url) : null;
    }

    /**
     * Finds the URL of the resource with the given name by the given variants.
     *
     * @param name the resource name (without any adornment)
     * @param dark a boolean value, that determines whether the variant with name {@code <name>_dark} should be loaded.
     * @param hiDpi a boolean value, that determines whether the variant with suffix {@code @2x} should be loaded.
     * @return the URL of the resource
     */
    private static URL findUrl(String name, boolean dark, boolean hiDpi) {
        if (dark || hiDpi) {
            // Insert suffixes (_dark or @2x, or both) before the file extension dot
            final int leadingExtDotIndex = name.lastIndexOf('.');
            name = name.substring(0, leadingExtDotIndex)
                    + (dark ? "_dark" : "")
                    + (hiDpi ? "@2x" : "")
                    + name.substring(leadingExtDotIndex);
        }
        return IconLoader.class.getClassLoader().getResource(name);
    }

    /**
     * Converts an Icon to Image.
     */
    public static Image toImage(Icon icon) {
        if (icon == null)
            return null;
        if (icon instanceof ImageIcon)
            return ((ImageIcon) icon).getImage();
        return toBufferedImage(icon);
    }

    /**
     * Converts an Icon to a BufferedImage by painting it.
     */
    public static BufferedImage toBufferedImage(Icon icon) {
        // The icon must have a positive width and height, or BufferedImage throws.
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            icon.paintIcon(null, g, 0, 0);
        } finally {
            g.dispose();
        }
        return image;
    }

    /**
     * Converts an Image to a BufferedImage.
     */
    public static BufferedImage copyToBufferedImage(Image image, boolean withAlpha) {
        // return Image if it is already a BufferedImage
        if (!withAlpha && image instanceof BufferedImage)
            return (BufferedImage) image;

        // copy Image to BufferedImage
        BufferedImage bi = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        try {
            g.drawImage(image, 0, 0, null);
        } finally {
            g.dispose();
        }
        return bi;
    }

    /**
     * Scales an Icon by the scale factor returned by {@link UIScaler#getScaleFactor()}.
     */
    public static Icon toScaledImageIcon(Icon icon) {
        return new ImageIcon(scaleImage(toBufferedImage(icon), UIScaler.getScaleFactor()));
    }

    /**
     * Scales an image by scaleFactor.
     */
    public static BufferedImage scaleImage(BufferedImage image, float scaleFactor) {
        if (scaleFactor == 1)
            return image;

        int width = image.getWidth();
        int height = image.getHeight();
        Scalr.Method scalingMethod = Scalr.Method.QUALITY;

        // Integral upscales of icons up to 16x16 use SPEED, e.g. 2x on 16x16; a factor of 1.5 uses
        // QUALITY.
        if (((int) scaleFactor) == scaleFactor && scaleFactor > 1 && width <= 16 && height <= 16)
            scalingMethod = Scalr.Method.SPEED;

        return Scalr.resize(image, scalingMethod,
                UIScaler.scaleValue(width, scaleFactor),
                UIScaler.scaleValue(height, scaleFactor));
    }

    /**
     * Renders a SVG document to an ARGB image using the given scale factor.
     * The code is the name of the SVG resource and can contain a suffix behind a semicolon
     * (see {@link #loadIconFromResource(String)}).
     */
    public static BufferedImage renderSvg(String code, float scaleFactor) {
        // ignore a suffix behind a semicolon (see loadIconFromResource())
        int k = code.lastIndexOf(';');
        if (k > 0)
            code = code.substring(0, k);

        try {
            // load SVG document
            URL url = findUrl(code, false, false);
            SVGDocument svgDocument = svgLoader.load(url);

            // create image
            BufferedImage image = new BufferedImage(
                    (int) (svgDocument.size().width * scaleFactor),
                    (int) (svgDocument.size().height * scaleFactor),
                    BufferedImage.TYPE_INT_ARGB);

            // render
            Graphics2D g = image.createGraphics();
            try {
                SvgIcon.applyRenderHints(g);
                if (scaleFactor != 1)
                    g.scale(scaleFactor, scaleFactor);
                svgDocument.render(null, g);
            } finally {
                g.dispose();
            }

            return image;

        } catch (Exception ex) {
            // Every failure, including a missing resource, surfaces as an unchecked exception.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Paints an icon scaled by the given factor.
     */
    public static void paintScaled(Icon icon, Graphics g, int x, int y, double scaleFactor) {
        // A copy is scaled so the caller's transform stays unchanged; x and y are scaled too, e.g.
        // x 10 at factor 2 paints at 20.
        Graphics g2 = g.create();
        try {
            ((Graphics2D) g2).scale(scaleFactor, scaleFactor);
            icon.paintIcon(null, g2, x, y);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Returns whether the given icon is a SVG icon.
     */
    public static boolean isSvgIcon(Icon icon) {
        return icon instanceof SvgIcon;
    }

    /**
     * Finds the hiDpi URL (dark variant if requested) of an icon with {@code name}.
     */
    static URL findVariantUrl(String name, boolean dark) {
        // Always looks up the @2x resource; a missing dark variant falls back to the light @2x
        // one.
        URL url = IconLoader.findUrl(name, dark, true);
        if (dark && url == null)
            url = IconLoader.findUrl(name, false, true);
        return url;
    }

    /**
     * Determines the URL for the dark/light variant.
     */
    static URL resolveUrl(String name, URL url, boolean dark) {
        URL result = null;
        // Tries the dark non-@2x variant first, then the given URL, then the plain resource.
        if (dark)
            result = IconLoader.findUrl(name, dark, false);

        if (result == null)
            result = (url != null)
                    ? url
                    : IconLoader.findUrl(name, false, false);

        return result;
    }

    /**
     * Creates a new SVG icon from the given URL.
     */
    public static Icon createSvgIcon(URL url, float renderScale, boolean darkMode) {
        SvgIcon svgIcon = new SvgIcon(null, null, null, false);
        svgIcon.scaleFactor = 1;
        // Any path containing "@2x" is rendered at half scale.
        svgIcon.renderScale = url.getPath().contains("@2x") ? .5f : 1f;
        svgIcon.darkMode = darkMode;
        svgIcon.loadSvg(url);
        return svgIcon;
    }

    public static IconResolver getResourceLoader() {
        return resourceLoader;
    }

    /**
     * Sets a resource loader that is used instead of the class loader to load icons.
     */
    public static void setResourceLoader(IconResolver resourceLoader) {
        IconLoader.resourceLoader = resourceLoader;
    }

    public static PathMapper getPathMapper() {
        return pathMapper;
    }

    public static void setPathMapper(PathMapper pathMapper) {
        IconLoader.pathMapper = pathMapper;
    }
}
