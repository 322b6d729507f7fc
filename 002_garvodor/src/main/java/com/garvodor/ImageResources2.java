/*
 * Icon resource paths for Java element symbols. Each path is an SVG under RESOURCE_DIR followed by
 * a semicolon and a size spec, such as 16x16 for full icons and smaller sizes for overlays and
 * markers.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

// Designer specific icons
@Images
public interface ImageResources2 {
    String RESOURCE_DIR = "com/garvodor/designer/resources/java/";

    String ICON_ABSTRACT       = RESOURCE_DIR + "abstract.svg;7x7";
    String ICON_ANNOTATION     = RESOURCE_DIR + "annotation.svg;16x16";
    String ICON_CLASS          = RESOURCE_DIR + "class.svg;16x16";
    String OVERLAY_DEFAULT     = RESOURCE_DIR + "default_ovr.svg;6x6";
    String OVERLAY_CLASS       = RESOURCE_DIR + "class_ovr.svg;10x10";
    String OVERLAY_PRIVATE     = RESOURCE_DIR + "private_ovr.svg;6x8";
    String OVERLAY_PROTECTED   = RESOURCE_DIR + "protected_ovr.svg;6x9";
    String ICON_ENUM           = RESOURCE_DIR + "enum.svg;16x16,2x";
    /**
     * The _ALT constants hold exactly the same strings as OVERLAY_DEFAULT, OVERLAY_PRIVATE and
     * OVERLAY_PROTECTED.
     */
    String OVERLAY_DEFAULT_ALT   = RESOURCE_DIR + "default_ovr.svg;6x6";
    String OVERLAY_PRIVATE_ALT   = RESOURCE_DIR + "private_ovr.svg;6x8";
    String OVERLAY_PROTECTED_ALT = RESOURCE_DIR + "protected_ovr.svg;6x9";
    String OVERLAY_PUBLIC      = RESOURCE_DIR + "public_ovr.svg;8x8";
    String ICON_FINAL          = RESOURCE_DIR + "final.svg;7x7";
    String ICON_INTERFACE      = RESOURCE_DIR + "interface.svg;16x16,2x";
    String ICON_STATIC         = RESOURCE_DIR + "static.svg;7x7";
}
