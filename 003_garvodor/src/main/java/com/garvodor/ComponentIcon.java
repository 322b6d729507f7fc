/*
 * Paints a type icon built from a flags bit set: a base icon chosen by flag bits, an optional
 * visibility overlay, and, on the shared base icon, up to two small modifier icons drawn to its
 * right. setFlags only clears the cached icon. updateIcons rebuilds all parts lazily on the next
 * paint, so changing flags costs nothing until the icon is painted.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon for a Java type, with overlays for its access and modifier flags.
 */
public class ComponentIcon
	implements Icon
{
	private final Icon defaultIcon;
	private final int width;
	private final int height;

	private int flags;
	private Icon icon;
	private Icon modifierIcon;
	private Icon staticIcon;

	public ComponentIcon() {
		Icon icon = StandardIcons.getIcon(70);
		if (icon == null) {
			icon = new EmptyIcon(14, 14);
		}
		defaultIcon = icon;
		// Size is fixed from the default icon; the width adds a scaled 7 pixels on the right for
		// modifier icons.
		width = icon.getIconWidth() + UIScaler.scale(7);
		height = icon.getIconHeight();
	}

	public ComponentIcon(int flags) {
		this();
		setFlags(flags);
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
		icon = null;
	}

	private void updateIcons() {
		if (icon != null) {
			return;
		}

		// The shared default icon is used when none of bits 0x4000, 0x2000 or 0x200 is set;
		// otherwise 0x2000 takes priority over 0x200, then 0x4000.
		boolean isSharedIcon = (flags & 0x6200) == 0;
		if (isSharedIcon) {
			icon = defaultIcon;
		} else {
			int iconModel;
			if ((flags & 0x2000) != 0) {
				iconModel = 73;
			} else if ((flags & 0x200) != 0) {
				iconModel = 71;
			} else {
				if ((flags & 0x4000) != 0) {
					iconModel = 72;
				} else {
					iconModel = 70;
				}
			}
			icon = StandardIcons.getIcon(iconModel);
			if (icon == null) {
				icon = new EmptyIcon(14, 14);
			}
		}

		Icon overlayIcon = null;
		// Apply overlays
		if ((flags & 4) != 0) {
			overlayIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/protected_ovr.png");
		} else if ((flags & 2) != 0) {
			overlayIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/private_ovr.png");
		} else if ((flags & 1) == 0) {
			overlayIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/default_ovr.png");
		}
		if (overlayIcon != null) {
			icon = new AlignedOverlayIcon(icon, overlayIcon, 4);
		}

		modifierIcon = null;
		staticIcon = null;
		// Modifier icons appear only on the shared icon. E.g. flags 0x19 gives the final icon
		// beside it and the static icon at its lower right; flags 9 moves the static icon into the
		// top slot.
		if (isSharedIcon) {
			if ((flags & 0x10) != 0) {
				modifierIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/final.png");
			} else if ((flags & 0x400) != 0) {
				modifierIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/abstract.png");
			}
			if ((flags & 8) != 0) {
				staticIcon = IconLoader.loadIcon("com/garvodor/designer/resources/java/static.png");
				if (modifierIcon == null) {
					modifierIcon = staticIcon;
					staticIcon = null;
				}
			}
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		updateIcons();

		icon.paintIcon(c, g, x, y);
		if (modifierIcon != null) {
			modifierIcon.paintIcon(c, g, x + icon.getIconWidth(), y);
		}
		if (staticIcon != null) {
			staticIcon.paintIcon(c, g, x + icon.getIconWidth(), y + icon.getIconHeight() - staticIcon.getIconHeight());
		}
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
