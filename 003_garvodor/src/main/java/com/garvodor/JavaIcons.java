/*
 * Holds resource paths for Java element images under the java folder: type kinds, modifiers and
 * access overlays.
 */
package com.garvodor;

import com.formdev.toolkit.annotations.Images;

@Images
public class JavaIcons {

	public static final String basePath = "com/garvodor/designer/resources/java/";

	public static final String abstractIcon = basePath+"abstract.png";

	public static final String annotationIcon = basePath+"annotation.png";

	public static final String classIcon = basePath+"class.png";

	public static final String defaultOverlayIcon = basePath+"default_ovr.png";

	public static final String classOverlayIcon = basePath+"class_ovr.png";

	public static final String privateOverlayIcon = basePath+"private_ovr.png";

	public static final String protectedOverlayIcon = basePath+"protected_ovr.png";

	public static final String enumIcon = basePath+"enum.png";

	/**
	 * This and the next two Alt constants repeat the file names of defaultOverlayIcon,
	 * privateOverlayIcon and protectedOverlayIcon, so each pair names one image.
	 */
	public static final String defaultOverlayAltIcon = basePath+"default_ovr.png";

	public static final String privateOverlayAltIcon = basePath+"private_ovr.png";

	public static final String protectedOverlayAltIcon = basePath+"protected_ovr.png";

	public static final String publicOverlayIcon = basePath+"public_ovr.png";

	public static final String finalIcon = basePath+"final.png";

	public static final String interfaceIcon = basePath+"interface.png";

	public static final String staticIcon = basePath+"static.png";

}
