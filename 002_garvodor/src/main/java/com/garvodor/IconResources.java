/*
 * Maps SVG resource paths that carry a size suffix to PNG files under icons/, and loads icons as
 * JFace ImageDescriptors. loadImageDescriptor passes the path through toIconPath and resolves the
 * result as a class path resource. A path without a mapping passes through unchanged, but a beta
 * build rejects an unmapped path that ends in .svg.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;

@Images
public interface IconResources {

  /**
   * Prefix for the PNG icons; the paths built from it are resolved against the class loader root.
   */
  static final String ICON_DIR = "icons/";

  String CONVERT_FORM_ICON = ICON_DIR + "convert_form.png";

  String CLOSE_ALL_ICON = ICON_DIR + "close_all.png";

  String COLLAPSE_ALL_ICON = ICON_DIR + "collapseall.png";

  String EXPAND_ALL_ICON = ICON_DIR + "expandall.png";

  String FORM_OVERLAY_ICON = ICON_DIR + "form_ovr.png";

  String GOTO_JAVA_ICON = ICON_DIR + "goto_java.png";

  String GOTO_JFD_ICON = ICON_DIR + "goto_jfd.png";

  /**
   * Null input gives null. The path is resolved with the class loader of IconLoader, not of this
   * interface; if no resource exists, getResource returns null and that null URL is passed on to
   * createFromURL.
   */
  public static ImageDescriptor loadImageDescriptor(String basePath) {
    if(basePath == null)
      return null;

    String sanitizedPath = toIconPath(basePath);
    URL iconUrl = IconLoader.class.getClassLoader().getResource(sanitizedPath);
    return ImageDescriptor.createFromURL(iconUrl);
  }

  /**
   * Matches exact strings, so the ;16x16 suffix and the case must agree; for example, the refresh
   * path becomes icons/actions/refresh.png. The collapse and expand entries return constants that
   * sit directly under icons/ rather than icons/actions/.
   */
  static String toIconPath(String basePath) {
    switch(basePath) {
    case "com/garvodor/common/resources/actions/test_form.svg;16x16":
      return "icons/actions/test_form.png";
    case "com/garvodor/common/resources/actions/localize.svg;16x16":
      return "icons/actions/localize.png";
    case "com/garvodor/common/resources/actions/new_locale.svg;16x16":
      return "icons/actions/new_locale.png";
    case "com/garvodor/common/resources/actions/delete_locale.svg;16x16":
      return "icons/actions/delete_locale.png";
    case "com/garvodor/designer/resources/actions/externalize.svg;16x16":
      return "icons/actions/externalize.png";
    case "com/garvodor/designer/resources/actions/internalize.svg;16x16":
      return "icons/actions/internalize.png";
    case "com/garvodor/common/resources/actions/java_code_gen.svg;16x16":
      return "icons/actions/java_code_gen.png";
    case "com/garvodor/designer/resources/palette.svg;16x16":
      return "icons/actions/palette.png";
    case "com/formdev/toolkit/resources/actions/refresh.svg;16x16":
      return "icons/actions/refresh.png";
    case "com/formdev/toolkit/resources/actions/collapse_all.svg;16x16":
      return COLLAPSE_ALL_ICON;
    case "com/formdev/toolkit/resources/actions/expand_all.svg;16x16":
      return EXPAND_ALL_ICON;
    case "com/garvodor/designer/resources/actions/category_sort.svg;16x16":
      return "icons/actions/category_sort.png";
    case "com/garvodor/designer/resources/actions/defining_type_sort.svg;16x16":
      return "icons/actions/defining_type_sort.png";
    case "com/garvodor/designer/resources/actions/alphabet_sort.svg;16x16":
      return "icons/actions/alphabet_sort.png";
    case "com/garvodor/designer/resources/actions/search.svg;16x16":
      return "icons/actions/search.png";
    case "com/garvodor/designer/resources/actions/restore_defaults.svg;16x16":
      return "icons/actions/restore_defaults.png";
    case "com/formdev/toolkit/resources/actions/add.svg;16x16":
      return "icons/actions/add.png";
    case "com/garvodor/designer/resources/actions/add_binding_group.svg;16x16":
      return "icons/actions/add_binding_group.png";
    case "com/formdev/toolkit/resources/actions/remove.svg;16x16":
      return "icons/actions/remove.png";
    case "com/formdev/toolkit/resources/actions/details.svg;16x16":
      return "icons/actions/details.png";
    case "com/formdev/toolkit/resources/actions/move_up.svg;16x16":
      return "icons/actions/move_up.png";
    case "com/formdev/toolkit/resources/actions/move_down.svg;16x16":
      return "icons/actions/move_down.png";
    case "com/formdev/toolkit/resources/actions/synced.svg;16x16":
      return "icons/actions/synced.png";
    case "com/formdev/toolkit/resources/actions/copy.svg;16x16":
      return "icons/actions/copy.png";
    case "com/garvodor/designer/resources/actions/clear.svg;16x16":
      return "icons/actions/clear.png";
    }

    // Only a path that ends in .svg itself is rejected; an unlisted path such as one ending in
    // .svg;16x16 ends in 16x16 and passes through even in a beta build.
    if(VersionInfo.isBeta() && basePath.endsWith(".svg")) {
      throw new IllegalArgumentException(basePath);
    }
    // Any other path, including one that already names a PNG, is returned unchanged.
    return basePath;
  }

}
