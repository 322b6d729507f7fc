/*
 * A tool bar that sits in a Swing menu as a MenuElement. It shows an action group's actions as
 * menu item and toggle elements, optionally after a label with the group's name. A left border
 * indent is computed from look-and-feel metrics. Optional wrap info switches it to MigLayout rows;
 * otherwise layout forces all children onto one line. It ignores menu mouse and key events and
 * paints a translucent highlight while it is part of the menu selection. Static helpers build and
 * search menu selection paths.
 */
package com.garvodor;

import com.formdev.flatlaf.util.UIScale;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Tool bar that can be used as a menu element.
 */
@SuppressWarnings("serial")
public class MenuToolBar
	extends FormToolBar
	implements MenuElement
{
	/**
	 * Key of an ActionGroup value that holds an int[] of wrap pairs.
	 */
	public static final String WRAP_INFO = "MenuToolBar.wrapInfo";

	MenuNameLabel	nameLabel;
	private boolean selected;

	public MenuToolBar() {
		super();
		init();
	}

	public MenuToolBar( int orientation ) {
		super( orientation );
		init();
	}

	public MenuToolBar( ActionGroup actionGroup ) {
		// this() runs init, so the border and background are set before any child is added.
		this();

		// show action group name
		String name = (String) actionGroup.getValue( Action.NAME );
		if( name != null ) {
			nameLabel = new MenuNameLabel( this );
			nameLabel.setText( name + ":  " );
			nameLabel.setEnabled( actionGroup.isEnabled() );
			add( nameLabel );
		}

		// add actions
		addAllActions( actionGroup.getFlattenedActions() );

		// check for wrapping
		int[] wrapInfo = (int[]) actionGroup.getValue( WRAP_INFO );
		// wrapInfo is read in pairs (index, column). When wrapInfo[k] equals i - 2, component i
		// starts the next row at column wrapInfo[k+1] + 1. For example, {3, 0} puts component 5 at
		// "cell 1 1". Only the current pair is compared, so pairs must be in ascending order, and
		// components that match no pair get no explicit cell.
		if( wrapInfo != null ) {
			// if toolbar wraps at certain points, use MigLayout
			MigLayout layout = new MigLayout( "insets 0", "[fill]0", "[fill]0" );

			int row = 0;
			for( int i = 0, wrapNumber = 0, n = getComponentCount(); i < n; i++ ) {
				if( wrapNumber < wrapInfo.length && wrapInfo[wrapNumber] == i - 2 ) {
					int cell = wrapInfo[wrapNumber + 1] + 1;
					row++;
					layout.addLayoutComponent( "cell " + cell + " " + row, getComponent( i ) );
					wrapNumber += 2;
				}
			}

			setLayout( layout );
			setAlignmentX( Component.CENTER_ALIGNMENT );
		}
	}

	private void init() {
		// The maximum size is raised to 32767 in both directions.
		setMaximumSize( new Dimension( 32767, 32767 ) );
		setBackground( UIManager.getColor( "MenuItem.background" ) );

		addMouseListener( new MenuHoverListener( this ) );

		Icon checkIcon = UIManager.getIcon( "MenuItem.checkIcon" );
		int checkIconWidth = (checkIcon != null) ? checkIcon.getIconWidth() : 0;
		Integer textIconGap = (Integer) UIManager.get( "MenuItem.textIconGap" );
		int indent;

		// FlatLaf: the margin's left inset (default 6), plus the check icon width (default 16),
		// plus iconTextGap, all scaled. For example, 6 + 16 + 4 = 26 before scaling. getInt gives
		// 0 when the gap key is absent.
		if( SwingHelper.isFlatLaf() ) {
			Insets margin = UIManager.getInsets( "MenuItem.margin" );
			int iconTextGap = UIManager.getInt( "MenuItem.iconTextGap" );
			int iconWidth = (checkIconWidth != 0) ? checkIconWidth : 16;
			int marginLeft = (margin != null) ? margin.left : 6;
			indent = UIScale.scale( marginLeft + iconWidth + iconTextGap );

		} else if( SwingHelper.isWindowsLaf() ) {
			// Windows: 4 + check icon width + gap (default 4) + 2, so a missing check icon and gap
			// give 10.
			int gap = (textIconGap != null) ? textIconGap.intValue() : 4;
			indent = 4 + checkIconWidth + gap + 2;

		} else if( SwingHelper.isAqua() ) {
			// Aqua: the check icon width plus the gap twice plus a contour of 4; with no icon and
			// the default gap this is 0 + 4 + 4 + 4 = 12.
			int gap = (textIconGap != null) ? textIconGap.intValue() : 4;
			int contourWidth = 4;
			indent = checkIconWidth + gap + contourWidth + gap;

		} else if( SwingHelper.isNimbus() ) {
			// Nimbus: 10 + icon width (default 18) + gap (default 5), so 33 with the defaults; any
			// other look and feel uses 20 + gap (default 2), which is 22.
			int gap = (textIconGap != null) ? textIconGap.intValue() : 5;
			int iconWidth = (checkIconWidth != 0) ? checkIconWidth : 18;
			indent = 10 + iconWidth + gap;

		} else {
			int gap = (textIconGap != null) ? textIconGap.intValue() : 2;
			indent = 20 + gap;
		}

		setBorder( new EmptyBorder( 0, indent, 0, 0 ) );
	}

	@Override
	public void addAction( SharedAction action ) {
		// Flag 0 adds a menu item and flags 1 and 2 add a toggle element; any other flag adds
		// nothing.
		int type = action.getFlags();
		if( type == 0 ) {
			// add menu item
			add( new MenuItemElement( action ) );
		} else if( type == 1 || type == 2 ) {
			// add toggle element
			add( new MenuToggleElement( action ) );
		}
	}

	@Override
	public void layout() {
		super.layout();

		if( getLayout() instanceof MigLayout )
			return; // MigLayout handles wrapping

		// make all components in same line
		int y = Integer.MAX_VALUE;
		int h = 0;
		Component[] components = getComponents();
		for( Component c : components ) {
			int cy = c.getY();
			int ch = c.getHeight();
			if( y > cy )
				y = cy;
			if( h < ch )
				h = ch;
		}
		for( Component c : components ) {
			Rectangle b = c.getBounds();
			b.y = y;
			b.height = h;
			c.setBounds( b );
		}
	}

	//---- MenuElement

	@Override
	public void processMouseEvent( MouseEvent e, MenuElement[] path, MenuSelectionManager manager ) {
		// ignored because not a real menu
	}

	@Override
	public void processKeyEvent( KeyEvent e, MenuElement[] path, MenuSelectionManager manager ) {
		// ignored because not a real menu
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		// The flag only affects painting; paintComponent overlays the highlight while it is set.
		selected = isIncluded;
		repaint();
	}

	@Override
	public MenuElement[] getSubElements() {
		int n = getComponentCount();
		// Only children that are MenuElements are returned, in component order.
		ArrayList<MenuElement> elements = new ArrayList<MenuElement>( n );
		for( int i = 0; i < n; i++ ) {
			Component component = getComponent( i );
			if( component instanceof MenuElement )
				elements.add( (MenuElement) component );
		}
		return elements.toArray( new MenuElement[elements.size()] );
	}

	@Override
	public Component getComponent() {
		return this;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		Color color = g.getColor();
		// The background is filled only when opaque. The selection color is then drawn at alpha
		// 128, about half transparent, and the Graphics color is restored afterwards.
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}

		if( selected ) {
			Color background = RolloverColorScheme.getSelectionBackground();
			g.setColor( new Color( background.getRed(), background.getGreen(), background.getBlue(), 128 ) );
			g.fillRect( 0, 0, getWidth(), getHeight() );
		}

		g.setColor( color );
	}

	//---- utility methods ----------------------------------------------------

	static MenuElement[] insertElementAt( MenuElement[] path, int index, MenuElement element ) {
		// Keeps path[0..index] and puts the element right after it, dropping everything beyond. A
		// path of 4 with index 1 gives [p0, p1, element]. index must be below path.length.
		MenuElement[] newPath = new MenuElement[index + 2];
		System.arraycopy( path, 0, newPath, 0, index + 1 );
		newPath[index + 1] = element;
		return newPath;
	}

	static MenuElement[] appendElement( MenuElement[] path, MenuElement element ) {
		MenuElement[] newPath = new MenuElement[path.length + 1];
		System.arraycopy( path, 0, newPath, 0, path.length );
		newPath[newPath.length - 1] = element;
		return newPath;
	}

	static MenuElement[] removeLastElement( MenuElement[] path ) {
		// The path must hold at least one element, or the array size is negative.
		MenuElement[] newPath = new MenuElement[path.length - 1];
		System.arraycopy( path, 0, newPath, 0, newPath.length );
		return newPath;
	}

	static int indexOfComponent( MenuElement[] path, Component component ) {
		// The search runs from the end and compares by identity, so the deepest match is returned;
		// -1 means not found.
		for( int i = path.length - 1; i >= 0; i-- ) {
			if( path[i].getComponent() == component )
				return i;
		}
		return -1;
	}
}
