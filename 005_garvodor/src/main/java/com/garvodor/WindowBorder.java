/*
 * Border that imitates a platform window frame by stretching per-platform PNG images around the
 * component. All images, metrics, font and colors are static and shared by every instance.
 * loadImages reloads them only when the UI scale factor differs from the one they were loaded at,
 * and both the constructor and refresh call it. Each instance keeps only the dialog flag, title,
 * icon and resizable state, which choose the corner images and the title text. paintBorder draws
 * the outer strip, the stretched top, the corners, the sides and the bottom in that order, then
 * the icon and the title, which is either centered or left-aligned with an ellipsis.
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

/**
 * Border that paints a platform-like window frame with title bar.
 */
public class WindowBorder
	implements Border
{
	/**
	 * Optional outer strip; when it exists, its height is added to the top border and its width
	 * pushes the corner images inward.
	 */
	private static Image borderAllImage;
	private static Image topImage;
	private static Image leftTopDialogImage;
	private static Image leftTopDialog2Image;
	private static Image leftTopFrameImage;
	private static Image leftTopFrame2Image;
	private static Image leftTopFramePlainImage;
	private static Image rightTopDialogImage;
	private static Image rightTopDialog2Image;
	private static Image rightTopFrameImage;
	private static Image rightTopFrame2Image;
	private static Image leftImage;
	private static Image rightImage;
	private static Image leftBottomImage;
	private static Image rightBottomImage;
	private static Image bottomImage;
	/**
	 * These four sizes are derived from the loaded image sizes at the end of loadImages and become
	 * the border insets.
	 */
	private static int topBorderHeight;
	private static int leftBorderWidth;
	private static int rightBorderWidth;
	private static int bottomBorderHeight;

	/**
	 * Scale factor of the last load; loadImages compares it to skip reloading.
	 */
	private static float scale;
	private static Font titleFont;
	private static Color titleColor;
	/**
	 * Assigned in the Windows branches of loadImages and then scaled in place along with titleGap
	 * and titleBarHeight.
	 */
	private static int iconX;
	private static int iconY;
	private static int titleGap;
	private static int titleBarHeight;
	private static boolean centerTitle;

	/**
	 * Chooses between the dialog and frame corner images and allows the icon only for frames.
	 */
	private final boolean dialog;

	private String title;
	private Image icon;
	private boolean resizable = true;

	public WindowBorder( boolean dialog ) {
		this.dialog = dialog;
		// Cheap after the first construction, since loadImages returns early unless the scale has
		// changed.
		loadImages();
	}

	public void refresh() {
		loadImages();
	}

	private static void loadImages() {
		float newScale = UIScaler.getScaleFactor();
		// A non-null topImage marks that images have been loaded.
		if( topImage != null && newScale == scale )
			return; // already loaded

		scale = newScale;

		String os = System.getProperty( "os.name" );
		String base = "com/garvodor/designer/resources/windowborder/";
		String dirName;
		if( os.startsWith( "Mac" ) ) {
			// Systems at version 10.10 or later use the mac1011 set; older ones use mac109.
			dirName =
				(PlatformInfo.getOsVersion() >= PlatformInfo.makeVersion( 10, 10, 0, 0 ))
				? "mac1011/"
				: "mac109/";
			titleFont = new Font( "Dialog", Font.PLAIN, scaleValue( 13 ) );
			titleColor = new Color( 40, 40, 40 );
			titleGap = 4;
			titleBarHeight = 17;
			centerTitle = true;
		} else if( PlatformInfo.IS_WINDOWS_10_OR_LATER ) {
			dirName = "win10/";
			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleValue( 12 ) );
			titleColor = new Color( 20, 20, 20 );
			iconX = 10;
			iconY = 7;
			titleGap = 3;
			titleBarHeight = 20;
		} else if( PlatformInfo.IS_WINDOWS_8_OR_LATER ) {
			dirName = "win8/";
			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleValue( 15 ) );
			titleColor = new Color( 40, 40, 40 );
			iconX = 10;
			iconY = 7;
			titleGap = 2;
			titleBarHeight = 21;
			centerTitle = true;
		} else if( os.startsWith( "Windows" ) ) {
			dirName = "winvista/";
			titleFont = new Font( "Trebuchet MS", Font.PLAIN, scaleValue( 12 ) );
			titleColor = Color.black;
			iconX = 8;
			iconY = 6;
			titleGap = 3;
			titleBarHeight = 19;
		} else {
			dirName = "gnome/";
			titleFont = new Font( "Dialog", Font.BOLD, scaleValue( 14 ) );
			titleColor = Color.white;
			titleGap = 8;
			titleBarHeight = 20;
		}

		// The platform values are base sizes and are converted to the current scale here.
		iconX = scaleValue( iconX );
		iconY = scaleValue( iconY );
		titleGap = scaleValue( titleGap );
		titleBarHeight = scaleValue( titleBarHeight );

		// Missing images fall back along a chain. For example, lefttopdialog2 falls back to
		// lefttopdialog, which falls back to lefttop, and left, right and bottom fall back to
		// border, which falls back to borderall.
		borderAllImage = loadImage( base + dirName + "borderall.png", null );
		topImage = loadImage( base + dirName + "top.png", null );
		Image leftTopImage = loadImage( base + dirName + "lefttop.png", null );
		leftTopDialogImage = loadImage( base + dirName + "lefttopdialog.png", leftTopImage );
		leftTopDialog2Image = loadImage( base + dirName + "lefttopdialog2.png", leftTopDialogImage );
		leftTopFrameImage = loadImage( base + dirName + "lefttopframe.png", leftTopImage );
		leftTopFrame2Image = loadImage( base + dirName + "lefttopframe2.png", leftTopImage );
		leftTopFramePlainImage = loadImage( base + dirName + "lefttopframeplain.png", null );
		Image rightTopImage = loadImage( base + dirName + "righttop.png", null );
		rightTopDialogImage = loadImage( base + dirName + "righttopdialog.png", rightTopImage );
		rightTopDialog2Image = loadImage( base + dirName + "righttopdialog2.png", rightTopDialogImage );
		rightTopFrameImage = loadImage( base + dirName + "righttopframe.png", rightTopImage );
		rightTopFrame2Image = loadImage( base + dirName + "righttopframe2.png", rightTopImage );
		Image borderImage = loadImage( base + dirName + "border.png", borderAllImage ); // used for other borders if no separate images for other borders exist
		leftImage = loadImage( base + dirName + "left.png", borderImage );
		rightImage = loadImage( base + dirName + "right.png", borderImage );
		leftBottomImage = loadImage( base + dirName + "leftbottom.png", borderImage );
		rightBottomImage = loadImage( base + dirName + "rightbottom.png", borderImage );
		bottomImage = loadImage( base + dirName + "bottom.png", borderImage );

		// topImage, leftImage, rightImage and bottomImage are dereferenced here, so each must
		// resolve to some image. For example, a top.png 30 pixels high plus a borderall.png 1
		// pixel high gives a top border of 31.
		topBorderHeight = topImage.getHeight( null ) + ((borderAllImage != null) ? borderAllImage.getHeight( null ) : 0);
		leftBorderWidth = leftImage.getWidth( null );
		rightBorderWidth = rightImage.getWidth( null );
		bottomBorderHeight = bottomImage.getHeight( null );
	}

	/**
	 * Returns defaultImage, which may be null, when the icon cannot be loaded or converted.
	 */
	private static Image loadImage( String path, Image defaultImage ) {
		Image image = IconLoader.toImage( IconLoader.loadIcon( path ) );
		return (image != null) ? image : defaultImage;
	}

	/**
	 * Uses the scale stored by the most recent loadImages.
	 */
	private static int scaleValue( int v ) {
		return UIScaler.scaleValue( v, scale );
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
		return centerTitle
			? SwingConstants.CENTER
			: SwingConstants.LEFT;
	}

	Font getTitleFont() {
		return titleFont;
	}

	/**
	 * Left corner width plus gap; for example, a 70-pixel corner with a gap of 4 puts the title at
	 * 74.
	 */
	int getTitleOffset() {
		return getLeftCornerImage().getWidth( null ) + titleGap;
	}

	int getTitleBarHeight() {
		return titleBarHeight;
	}

	/**
	 * Resizable windows use the base corner images, non-resizable ones the "2" variants.
	 */
	private Image getLeftCornerImage() {
		return dialog
			? (resizable ? leftTopDialogImage : leftTopDialog2Image)
			: (resizable ? leftTopFrameImage : leftTopFrame2Image);
	}

	private Image getRightCornerImage() {
		return dialog
			? (resizable ? rightTopDialogImage : rightTopDialog2Image)
			: (resizable ? rightTopFrameImage : rightTopFrame2Image);
	}

	@Override
	public Insets getBorderInsets( Component c ) {
		// The same insets are returned for any component, since they depend only on the static
		// image sizes.
		return new Insets( topBorderHeight, leftBorderWidth, bottomBorderHeight, rightBorderWidth );
	}

	@Override
	public boolean isBorderOpaque() {
		// Every drawImage call passes bgColor, which fills transparent image pixels, so the whole
		// border area gets painted.
		return true;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height ) {
		Color bgColor = AppContext.getDesignBackground();

		int x2 = x + width;
		int y2 = y + height;
		int bottom = y2 - bottomBorderHeight;
		int right = x2 - rightBorderWidth;
		int top = y + topBorderHeight;
		// These stay 0 without borderAllImage, so the corners then start at x, y.
		int leftTopWidth = 0;
		int leftTopHeight = 0;
		Image leftTopImage = getLeftCornerImage();
		Image rightTopImage = getRightCornerImage();

		// The icon is drawn only for frames that have one and when a plain corner image exists to
		// paint it on; that image replaces the usual left corner.
		boolean showIcon = (!dialog && icon != null && leftTopFramePlainImage != null);
		if( showIcon )
			leftTopImage = leftTopFramePlainImage;

		// paint border all
		if( borderAllImage != null ) {
			leftTopWidth = borderAllImage.getWidth( null );
			leftTopHeight = borderAllImage.getHeight( null );

			// paint top
			g.drawImage( borderAllImage, x, y, width, leftTopHeight, bgColor, null );

			// paint left top edge
			g.drawImage( borderAllImage, x, y, leftTopWidth, top - y, bgColor, null );

			// paint right top edge
			g.drawImage( borderAllImage, x + width - leftTopWidth, y, leftTopWidth, top - y, bgColor, null );
		}

		// paint top
		int leftTopCornerWidth = leftTopImage.getWidth( null );
		int rightTopCornerWidth = rightTopImage.getWidth( null );
		// The top image is stretched across the space between the two corner images.
		g.drawImage( topImage, x + leftTopCornerWidth, y + leftTopHeight,
			width - (x + leftTopCornerWidth) - rightTopCornerWidth, topBorderHeight, bgColor, null );

		// paint left/right top corners
		g.drawImage( leftTopImage, x + leftTopWidth, y + leftTopHeight, bgColor, null );
		// The right corner is anchored to the right edge, inset by the outer strip width.
		g.drawImage( rightTopImage, x2 - leftTopWidth - rightTopImage.getWidth( null ), y + leftTopHeight, bgColor, null );

		// paint left
		g.drawImage( leftImage,
			x, top,
			leftBorderWidth, bottom - top, bgColor, null );

		// paint right
		g.drawImage( rightImage,
			x + width - rightBorderWidth, y + topBorderHeight,
			rightBorderWidth, height - topBorderHeight - bottomBorderHeight, bgColor, null );

		// paint left/right/bottom border
		g.drawImage( leftBottomImage, x, bottom, leftBorderWidth, bottomBorderHeight, bgColor, null );
		g.drawImage( rightBottomImage, right, bottom, leftBorderWidth, bottomBorderHeight, bgColor, null );
		g.drawImage( bottomImage, x + leftBorderWidth, bottom, right - (x + leftBorderWidth), bottomBorderHeight, bgColor, null );

		// paint icon
		if( showIcon )
			g.drawImage( icon, x + iconX, y + iconY, scaleValue( 16 ), scaleValue( 16 ), null );

		// paint title
		if( title == null )
			return;

		g.setFont( titleFont );
		g.setColor( titleColor );
		SwingHelper.applyDesktopHints( g );

		// paint title (center or with ellipsis)
		int titleX = leftTopImage.getWidth( null ) + titleGap;
		// Space between the left title offset and the right corner, used for left alignment.
		int titleWidth = width - rightTopImage.getWidth( null ) - titleX;

		if( centerTitle ) {
			// center text without ellipsis, if available space is large enough
			int titleX2 = Math.max( titleX, rightTopImage.getWidth( null ) );
			int titleWidth2 = width - (titleX2 * 2);
			if( titleWidth2 >= g.getFontMetrics().stringWidth( title ) ) {
				titleX = titleX2;
				titleWidth = titleWidth2;
			}
		}

		Rectangle viewR = new Rectangle( titleX, 0, titleWidth, titleBarHeight );
		Rectangle iconR = new Rectangle();
		Rectangle textR = new Rectangle();
		// layoutCompoundLabel shortens the text with an ellipsis when it does not fit viewR and
		// places it in textR; this local title shadows the field.
		String title = SwingUtilities.layoutCompoundLabel( g.getFontMetrics(), this.title, null, SwingConstants.BOTTOM, centerTitle ? SwingConstants.CENTER : SwingConstants.LEFT, SwingConstants.BOTTOM, SwingConstants.LEFT, viewR, iconR, textR, 0 );
		// The baseline sits at titleBarHeight, so the text rests on the bottom of the title bar.
		g.drawString( title, textR.x, titleBarHeight );
	}
}
