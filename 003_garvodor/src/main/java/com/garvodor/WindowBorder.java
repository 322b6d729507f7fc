/*
 * Paints a native-looking window frame around a component using per-platform PNG images: title
 * bar, corners, sides, bottom, optional frame icon and title text. The images, insets, font and
 * title metrics are static and shared by every instance. loadBorderImages fills them, and only
 * reloads when the UI scale factor changes. Each instance keeps only its dialog/frame kind, title,
 * icon and resizable flag, which choose among the corner images at paint time. The insets come
 * directly from the loaded image sizes.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class WindowBorder implements Border
{
	/**
	 * The images below are static, so every WindowBorder shares one set and any reload affects all
	 * instances.
	 */
	private static Image borderAllImage;
	private static Image topImage;
	private static Image leftTopDialogImage;
	private static Image leftTopDialogImage2;
	private static Image leftTopFrameImage;
	private static Image leftTopFrameImage2;
	private static Image leftTopFramePlainImage;
	private static Image rightTopDialogImage;
	private static Image rightTopDialogImage2;
	private static Image rightTopFrameImage;
	private static Image rightTopFrameImage2;
	private static Image leftImage;
	private static Image rightImage;
	private static Image leftBottomImage;
	private static Image rightBottomImage;
	private static Image bottomImage;
	private static int topInset;
	private static int leftInset;
	private static int rightInset;
	private static int bottomInset;
	/**
	 * The scale factor the current images and metrics were loaded for; it is 0 until the first
	 * load.
	 */
	private static float scale;
	private static Font titleFont;
	private static Color titleColor;
	private static int iconX;
	private static int iconY;
	private static int titleGap;
	private static int titleHeight;
	private static boolean centerTitle;

	private final boolean dialog;
	private String title;
	private Image icon;
	/**
	 * When false, the "2" variants of the top corner images are chosen.
	 */
	private boolean resizable = true;

	public WindowBorder( boolean dialog ) {
		this.dialog = dialog;

		loadBorderImages();
	}

	/**
	 * Reloads the shared images only if the scale factor differs from the one they were loaded at.
	 */
	public void refresh() {
		loadBorderImages();
	}

	private static void loadBorderImages() {
		float newScale = IconLoader.getScaleFactor();
		// A non-null topImage marks a completed load, so a repeated call at the same scale is a
		// no-op.
		if( topImage != null && newScale == scale )
			return;
		scale = newScale;

		String os = System.getProperty( "os.name" );
		String base = "com/garvodor/designer/resources/windowborder/";
		String dir;

		if( os.startsWith( "Mac" ) ) {
			String subdir;
			// macOS 10.10 and later use the mac1011 images; older versions use mac109.
			if( JavaVersions.getOsVersion() >= JavaVersions.toVersion( 10,10,0,0) )
				subdir = "mac1011/";
			else
				subdir = "mac109/";

			dir = base + subdir;

			// Font sizes are scaled inside each branch, while the pixel metrics are scaled once
			// after the branches.
			titleFont = new Font( Font.DIALOG, Font.PLAIN, scaleSize( 13 ) );
			titleColor = new Color( 0x28,0x28,0x28 );
			titleGap = 4;
			titleHeight = 17;
			// Only the Mac and Windows 8 branches assign centerTitle; the other branches leave its
			// current value.
			centerTitle = true;
		} else if( JavaVersions.IS_WINDOWS_10 ) {
			dir = base + "win10/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 12 ) );
			titleColor = new Color( 0x14,0x14,0x14 );
			iconX = 10;
			iconY = 7;
			titleGap = 3;
			titleHeight = 20;
		} else if( JavaVersions.IS_WINDOWS_8 ) {
			dir = base + "win8/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 15 ) );
			titleColor = new Color( 0x28,0x28,0x28 );
			iconX = 10;
			iconY = 7;
			titleGap = 2;
			titleHeight = 21;
			centerTitle = true;
		} else if( os.startsWith( "Windows" ) ) {
			dir = base + "winvista/";

			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleSize( 12 ) );
			titleColor = Color.black;
			iconX = 8;
			iconY = 6;
			titleGap = 3;
			titleHeight = 19;
		} else { // Linux, etc
			dir = base + "gnome/";

			titleFont = new Font( Font.DIALOG, Font.BOLD, scaleSize( 14 ) );
			titleColor = Color.white;
			titleGap = 8;
			titleHeight = 20;
		}

		// The raw metrics set above are scaled here by the current factor through UIScaler; for
		// example, Windows 10's iconX of 10 becomes roughly 15 at a 1.5 scale.
		iconX = scaleSize( iconX );
		iconY = scaleSize( iconY );
		titleGap = scaleSize( titleGap );
		titleHeight = scaleSize( titleHeight );

		// Each image has a fallback for when its file is missing; for example, a missing
		// lefttopdialog2.png falls back to lefttopdialog.png, which in turn falls back to
		// lefttop.png. borderall.png, top.png and lefttopframeplain.png have no fallback and may
		// stay null.
		borderAllImage = loadImage( dir + "borderall.png", null );
		topImage = loadImage( dir + "top.png", null );
		Image leftTopImage = loadImage( dir + "lefttop.png", null );
		leftTopDialogImage = loadImage( dir + "lefttopdialog.png", leftTopImage );
		leftTopDialogImage2 = loadImage( dir + "lefttopdialog2.png", leftTopDialogImage );
		leftTopFrameImage = loadImage( dir + "lefttopframe.png", leftTopImage );
		leftTopFrameImage2 = loadImage( dir + "lefttopframe2.png", leftTopImage );
		leftTopFramePlainImage = loadImage( dir + "lefttopframeplain.png", null );
		Image rightTopImage = loadImage( dir + "righttop.png", null );
		rightTopDialogImage = loadImage( dir + "righttopdialog.png", rightTopImage );
		rightTopDialogImage2 = loadImage( dir + "righttopdialog2.png", rightTopDialogImage );
		rightTopFrameImage = loadImage( dir + "righttopframe.png", rightTopImage );
		rightTopFrameImage2 = loadImage( dir + "righttopframe2.png", rightTopImage );
		Image borderImage = loadImage( dir + "border.png", borderAllImage );
		leftImage = loadImage( dir + "left.png", borderImage );
		rightImage = loadImage( dir + "right.png", borderImage );
		leftBottomImage = loadImage( dir + "leftbottom.png", borderImage );
		rightBottomImage = loadImage( dir + "rightbottom.png", borderImage );
		bottomImage = loadImage( dir + "bottom.png", borderImage );

		// The insets are taken from the image sizes, so top.png and the left, right and bottom
		// images (directly or through border.png or borderall.png) must resolve to an image. The
		// top inset also includes the height of the optional outer border.
		topInset = topImage.getHeight( null );
		if( borderAllImage != null )
			topInset += borderAllImage.getHeight( null );
		leftInset = leftImage.getWidth( null );
		rightInset = rightImage.getWidth( null );
		bottomInset = bottomImage.getHeight( null );
	}

	/**
	 * Returns defaultImage when IconLoader yields no image for the resource.
	 */
	private static Image loadImage( String name, Image defaultImage ) {
		Image image = IconLoader.getImage( IconLoader.getResource( name ) );
		return (image != null) ? image : defaultImage;
	}

	private static int scaleSize( int size ) {
		return UIScaler.scaleValue( size, scale );
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public Image getIcon() {
		return icon;
	}

	public void setIcon( Image icon ) {
		this.icon = icon;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable( boolean resizable ) {
		this.resizable = resizable;
	}

	int getTitleAlignment() {
		return centerTitle ? SwingConstants.CENTER : SwingConstants.LEFT;
	}

	Font getTitleFont() {
		return titleFont;
	}

	/**
	 * The x offset where the title text starts: the width of the chosen left corner image plus the
	 * scaled title gap.
	 */
	int getLeftWidth() {
		return getLeftTopImage().getWidth( null ) + titleGap;
	}

	int getTitleHeight() {
		return titleHeight;
	}

	/**
	 * Chooses among four images by window kind and resizability; the same pattern is used for the
	 * right corner.
	 */
	private Image getLeftTopImage() {
		return dialog
			? (resizable ? leftTopDialogImage : leftTopDialogImage2)
			: (resizable ? leftTopFrameImage : leftTopFrameImage2);
	}

	private Image getRightTopImage() {
		return dialog
			? (resizable ? rightTopDialogImage : rightTopDialogImage2)
			: (resizable ? rightTopFrameImage : rightTopFrameImage2);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		// A new Insets is returned on each call, so callers may change it freely.
		return new Insets( topInset, leftInset, bottomInset, rightInset );
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		// The background colour is passed to every drawImage call, so transparent pixels in the
		// images are filled with it.
		Color bg = AppContext.getDesignBackground();

		int x2 = x + width;
		int y2 = y + height;
		int leftBottom = x + leftInset;
		int rightBottom = x2 - rightInset;
		int topBottom = y + topInset;
		int bottomTop = y2 - bottomInset;
		int leftWidth = 0;
		int topHeight = 0;

		Image leftTopImage = getLeftTopImage();
		Image rightTopImage = getRightTopImage();

		// if a frame has an icon, use the plain left/top image (if available)
		boolean isAwtFrame = !dialog;
		// The plain left corner replaces the normal one only for frames that have an icon and only
		// when that image exists for the platform; dialogs never show the icon.
		boolean hasIcon = (isAwtFrame && icon != null && leftTopFramePlainImage != null);
		if( hasIcon )
			leftTopImage = leftTopFramePlainImage;

		// top decoration
		if( borderAllImage != null ) {
			leftWidth = borderAllImage.getWidth( null );
			topHeight = borderAllImage.getHeight( null );
			g.drawImage( borderAllImage, x, y, width, topHeight, bg, null );
			g.drawImage( borderAllImage, x, y, leftWidth, topBottom - y, bg, null );
			g.drawImage( borderAllImage, x + width - leftWidth, y, leftWidth, topBottom - y, bg, null );
		}
		// The top image is stretched to fill the gap between the left and right corner images.
		int topMiddleX = x + leftTopImage.getWidth( null );
		g.drawImage( topImage, topMiddleX, y + topHeight,
			width - topMiddleX - rightTopImage.getWidth( null ), topInset, bg, null );
		g.drawImage( leftTopImage, x + leftWidth, y + topHeight, bg, null );
		g.drawImage( rightTopImage, x2 - leftWidth - rightTopImage.getWidth( null ), y + topHeight, bg, null );

		// sides
		g.drawImage( leftImage, x, topBottom, leftInset, bottomTop - topBottom, bg, null );
		g.drawImage( rightImage, x + width - rightInset, y + topInset, rightInset, height - topInset - bottomInset, bg, null );

		// bottom bar
		g.drawImage( leftBottomImage, x, bottomTop, leftInset, bottomInset, bg, null );
		g.drawImage( rightBottomImage, rightBottom, bottomTop, leftInset, bottomInset, bg, null );
		g.drawImage( bottomImage, leftBottom, bottomTop, rightBottom - leftBottom, bottomInset, bg, null );

		// icon
		if( hasIcon )
			g.drawImage( icon, x + iconX, y + iconY, scaleSize( 16 ), scaleSize( 16 ), null );

		// title
		if( title != null ) {
			g.setFont( titleFont );
			g.setColor( titleColor );
			LookAndFeelUtils.setRenderingHints( g );

			// By default the title spans from after the left corner and gap to the start of the
			// right corner. For example, a width of 400, a 60-pixel left corner, a gap of 3 and an
			// 80-pixel right corner give titleX 63 and width 257.
			int titleX = leftTopImage.getWidth( null ) + titleGap;
			int titleWidth = width - rightTopImage.getWidth( null ) - titleX;

			if( centerTitle ) {
				// Symmetric margins equal to the larger side are used. With the numbers above,
				// space is 80 and centeredWidth is 240, and these are used only if the whole title
				// fits in 240 pixels.
				int space = Math.max( titleX, rightTopImage.getWidth( null ) );
				int centeredWidth = width - (space * 2);

				if( centeredWidth >= g.getFontMetrics().stringWidth( title ) ) {
					titleX = space;
					titleWidth = centeredWidth;
				}
			}

			Rectangle textR = new Rectangle( titleX, 0, titleWidth, titleHeight );
			Rectangle iconR = new Rectangle();
			Rectangle labelR = new Rectangle();

			// layoutCompoundLabel clips the title with an ellipsis when it is wider than textR and
			// reports its position in labelR.
			String titleToPaint = SwingUtilities.layoutCompoundLabel(
				g.getFontMetrics(),
				title,
				null,
				SwingConstants.BOTTOM,
				centerTitle ? SwingConstants.CENTER : SwingConstants.LEFT,
				SwingConstants.BOTTOM,
				SwingConstants.LEFT,
				textR,
				iconR,
				labelR,
				0 );
			// The baseline is drawn at titleHeight, measured from the top of the graphics, not
			// from y.
			g.drawString( titleToPaint, labelR.x, titleHeight );
		}
	}
}
