/*
 * Finds a component's effective horizontal alignment and writes where its text starts into the
 * caller's offset point. It starts from the component bounds minus its insets. Buttons and labels
 * are laid out with SwingUtilities.layoutCompoundLabel to locate the text rectangle, and a
 * decorated window panel uses its title metrics. LEADING and TRAILING are then resolved against
 * the component orientation. Finally, for centred or right-aligned text fields, separators and
 * panels, the start x is recomputed from the text width. getFont supplies the font for the
 * metrics, which is the border title font for a decorated window panel.
 */
package com.garvodor;

import com.garvodor.designer.wrapper.JGoodiesFormsSeparator;
import com.garvodor.model.FormComponent;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicRadioButtonUI;

/**
 * Queries a component to determine the horizontal alignment
 * and the position of its text.
 */
public class ComponentAlignmentHelper
	extends ComponentPropertyBase
{
	private final Component component;

	public ComponentAlignmentHelper( DesignContext context,
		FormComponent fc, PropertyDescriptor pd, Component c )
	 {
		super( context, fc, pd );
		this.component = c;
	}

	@Override
	public Font getFont() {
		if( component instanceof DecoratedWindowPanel ) {
			return( (DecoratedWindowPanel) component ).getBorderTitleFont();
		} else
			return( component.getFont() );
	}

	@Override
	public int computeAlignment( int titlePadding, Point offset ) {
		int alignment = SwingConstants.LEFT;

		FontMetrics fm = component.getFontMetrics( getFont() );
		// The rectangle starts at 0,0 with the component size. Insets then shrink it, so a 100x20
		// component with 2-pixel insets on every side gives x=2, y=2, width 96, height 16.
		Rectangle b = new Rectangle( component.getSize() );
		if( component instanceof JComponent ) {
			Insets insets = ((JComponent)component).getInsets();
			b.x += insets.left;
			b.y += insets.top;
			b.width  -= insets.left + insets.right;
			b.height -= insets.top + insets.bottom;
		}
		// The top-left of the content area is the default offset, kept for component types that
		// none of the branches below handle.
		offset.x = b.x;
		offset.y = b.y;

		if( component instanceof AbstractButton ) {
			AbstractButton button = (AbstractButton) component;
			alignment = button.getHorizontalAlignment();

			Icon icon = button.getIcon();

			// A radio button without its own icon is laid out with the UI's default radio icon, so
			// the text position allows for the indicator.
			if( icon == null ) {
				ButtonUI ui = button.getUI();
				if( ui instanceof BasicRadioButtonUI )
					icon = ((BasicRadioButtonUI)ui).getDefaultIcon();
			}

			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();
			// The icon-text gap is passed as zero when the button has no text, so a lone icon is
			// not shifted.
			SwingUtilities.layoutCompoundLabel(
				button,
				fm,
				button.getText(),
				icon,
				button.getVerticalAlignment(),
				button.getHorizontalAlignment(),
				button.getVerticalTextPosition(),
				button.getHorizontalTextPosition(),
				b,
				iconR,
				textR,
				(button.getText() == null ? 0 : button.getIconTextGap()) );

			if( button instanceof JMenuItem &&
				button.getUI() instanceof BasicMenuItemUI ) {
				// Menu item UIs draw their text further right than the compound layout predicts.
				// The private gap and check icon fields are read through reflection, and any
				// failure falls back to a fixed shift of 4 pixels.
				try {
					Field fld = BasicMenuItemUI.class.getDeclaredField( "defaultTextIconGap" );
					fld.setAccessible( true );
					int gap = fld.getInt( button.getUI() );

					textR.x += gap;

					// Only top-level menus skip the check-icon column. For example, a gap of 4 and
					// a 13-pixel check icon move the text 4 + 4 + 13 = 21 pixels to the right.
					if( !( button instanceof JMenu ) || !((JMenu)button).isTopLevelMenu() ) {
						fld = BasicMenuItemUI.class.getDeclaredField( "checkIcon" );
						fld.setAccessible( true );
						icon = (Icon) fld.get( button.getUI() );
						if( icon != null )
							textR.x += gap + icon.getIconWidth();
					}
				} catch( Exception ex ) {
					textR.x += 4;
				}
			}

			offset.x = textR.x;
			offset.y = textR.y;
		} else if( component instanceof JLabel ) {
			JLabel label = (JLabel) component;
			alignment = label.getHorizontalAlignment();

			Rectangle iconR = new Rectangle();
			Rectangle textR = new Rectangle();
			SwingUtilities.layoutCompoundLabel(
				label,
				fm,
				label.getText(),
				label.getIcon(),
				label.getVerticalAlignment(),
				label.getHorizontalAlignment(),
				label.getVerticalTextPosition(),
				label.getHorizontalTextPosition(),
				b,
				iconR,
				textR,
				label.getIconTextGap() );

			// Label text positions are moved one pixel up and left.
			offset.x = textR.x - 1;
			offset.y = textR.y - 1;
		} else if( component instanceof JTextField ) {
			alignment = ((JTextField)component).getHorizontalAlignment();
		} else if( component instanceof JGoodiesFormsSeparator ) {
			alignment = ((JGoodiesFormsSeparator)component).getAlignment();
		} else if( component instanceof DecoratedWindowPanel ) {
			DecoratedWindowPanel dwp = (DecoratedWindowPanel) component;
			alignment = dwp.getBorderTitleAlignment();
			offset.x = dwp.getBorderTitleOffset() - 1;
			// The y offset comes from the title bar height, minus the caller's titlePadding, plus
			// 4.
			offset.y = dwp.getBorderTitleBarHeight() - titlePadding + 4;
		}

		// resolve leading/trailing
		if( alignment == SwingConstants.LEADING ) {
			// For example, LEADING in a right-to-left component becomes RIGHT.
			alignment = component.getComponentOrientation().isLeftToRight()
				? SwingConstants.LEFT
				: SwingConstants.RIGHT;
		} else if( alignment == SwingConstants.TRAILING ) {
			alignment = component.getComponentOrientation().isLeftToRight()
				? SwingConstants.RIGHT
				: SwingConstants.LEFT;
		}

		// component may be center/right aligned
		// compute left x position for indicator
		if( (component instanceof JTextField ||
			component instanceof JGoodiesFormsSeparator ||
			component instanceof DecoratedWindowPanel) &&
			(alignment == SwingConstants.CENTER || alignment == SwingConstants.RIGHT) ) {
			String text = "";
			if( component instanceof JTextField )
				text = ((JTextField)component).getText();
			else if( component instanceof JGoodiesFormsSeparator )
				text = ((JGoodiesFormsSeparator)component).getText();
			else if( component instanceof DecoratedWindowPanel )
				text = ((DecoratedWindowPanel)component).getBorderTitle();
			// Null text counts as zero width, which places the offset at the right edge or middle
			// of the content area.
			int textWidth = (text != null) ? fm.stringWidth( text ) : 0;

			// With b.x=2, b.width=96 and 40-pixel text, RIGHT gives 2 + 96 - 40 = 58 and CENTER
			// gives (2 + 96 - 40) / 2 = 29. Buttons and labels are excluded here because their
			// layout already positioned the text.
			if( alignment == SwingConstants.RIGHT )
				offset.x = b.x + b.width - textWidth;
			else
				offset.x = (b.x + b.width - textWidth) / 2;
		}

		return( alignment );
	}
}
