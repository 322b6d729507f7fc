/*
 * Draws a Java element icon from a reflection modifier mask: a base icon chosen by kind with an
 * access overlay, and a column to its right for final, abstract and static marks. updateIcons
 * builds these pieces lazily on paint and caches them until setModifiers clears composedIcon.
 * Width and height are fixed at construction, from the base standard icon or a 14 by 14 spacer.
 */
package com.garvodor;

import java.awt.Component;
import java.awt.Graphics;
import java.lang.reflect.Modifier;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Icon for a Java element with overlays for its modifiers.
 */
public class ModifierIcon
	implements Icon
{
	private int modifiers;
	private Icon composedIcon;
	private Icon finalOrAbstractIcon;
	private Icon staticIcon;

	private final Icon baseIcon;
	private final int iconWidth;
	private final int iconHeight;

	public ModifierIcon() {
		Icon baseIcon = IconFactory.getStandardIcon( 70 );
		if( baseIcon == null )
			baseIcon = new SpacerIcon( 14, 14 ); // fake icon

		this.baseIcon = baseIcon;
		// The extra scaled 7 pixels reserve the mark column; width and height never follow later
		// changes to the modifiers.
		this.iconWidth = baseIcon.getIconWidth() + UIScaler.scale2( 7 );
		this.iconHeight = baseIcon.getIconHeight();
	}

	public ModifierIcon( int modifiers ) {
		this();
		setModifiers( modifiers );
	}

	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers( int modifiers ) {
		this.modifiers = modifiers;
		composedIcon = null;
	}

	private void updateIcons() {
		if( composedIcon != null )
			return;

		// base icon; 0x6200 = interface (0x200), annotation (0x2000) and enum (0x4000)
		if( (modifiers & 0x6200) == 0 ) {
			composedIcon = baseIcon;
		} else {
			// Annotation is tested before interface because annotation types also carry the
			// interface bit.
			int idx = ((modifiers & 0x2000) != 0) ? 73 :           // annotation
					  ((modifiers & Modifier.INTERFACE) != 0) ? 71 :
					  ((modifiers & 0x4000) != 0) ? 72 :             // enum
					  70;
			composedIcon = IconFactory.getStandardIcon( idx );

			if( composedIcon == null )
				composedIcon = new SpacerIcon( 14, 14 ); // fake icon
		}

		// access overlay icon
		Icon overlayIcon = null;
		if( (modifiers & Modifier.PROTECTED) != 0 )
			overlayIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/protected_ovr.png" );
		else if( (modifiers & Modifier.PRIVATE) != 0 )
			overlayIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/private_ovr.png" );
		else if( (modifiers & Modifier.PUBLIC) == 0 ) // default
			overlayIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/default_ovr.png" );

		if( overlayIcon != null )
			composedIcon = new OverlayIcon( composedIcon, overlayIcon, SwingConstants.SOUTH_EAST );

		// create second icon (final or abstract) and static icon
		this.finalOrAbstractIcon = null;
		this.staticIcon = null;

		// Final, abstract and static marks are drawn only for plain classes, not for interfaces,
		// annotations or enums.
		boolean isClass = ((modifiers & 0x6200) == 0);
		if( isClass ) {
			if( (modifiers & Modifier.FINAL) != 0 )
				finalOrAbstractIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/final.png" );
			else if( (modifiers & Modifier.ABSTRACT) != 0 )
				finalOrAbstractIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/abstract.png" );

			if( (modifiers & Modifier.STATIC) != 0 ) {
				staticIcon = IconLoader.loadIcon( "com/garvodor/designer/resources/java/static.png" );

				// Example: PUBLIC | STATIC has no final or abstract icon, so the static icon moves
				// into the top slot and staticIcon is cleared; FINAL | STATIC keeps final on top
				// and draws static aligned to the bottom.
				if( finalOrAbstractIcon == null ) {
					finalOrAbstractIcon = staticIcon;
					staticIcon = null;
				}
			}
		}
	}

	@Override
	public void paintIcon( Component c, Graphics g, int x, int y ) {
		updateIcons();

		composedIcon.paintIcon( c, g, x, y );

		int secondIconWidth = composedIcon.getIconWidth();

		if( finalOrAbstractIcon != null )
			finalOrAbstractIcon.paintIcon( c, g, x + secondIconWidth, y );

		if( staticIcon != null )
			staticIcon.paintIcon( c, g, x + secondIconWidth, y + composedIcon.getIconHeight() - staticIcon.getIconHeight() );
	}

	@Override
	public int getIconWidth() {
		return iconWidth;
	}

	@Override
	public int getIconHeight() {
		return iconHeight;
	}
}
