/*
 * Panel inside a popup menu that shows an optional section label followed by menu items built from
 * actions. It is a MenuElement, so the menu selection path can pass through it. Item and panel
 * mouse handlers edit the shared MenuSelectionManager path using the static helpers here. While
 * the panel is on the path, menuSelectionChanged sets the flag that paintComponent uses to draw a
 * half-transparent selection color. layout forces all children into one row height, and the left
 * border is computed from look-and-feel menu metrics.
 */
package com.garvodor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Menu panel to group a section label and actions in a menu.
 */
public class MenuSectionPanel
	extends BasePanel2
	implements MenuElement
{
	/**
	 * Package-visible so that MenuSectionLabel can read other panels' labels; it is null when the
	 * group has no name.
	 */
	JLabel label;
	private boolean selected;

	public MenuSectionPanel() {
		initDefaults();
	}

	public MenuSectionPanel(int layoutType) {
		super(layoutType);
		initDefaults();
	}

	public MenuSectionPanel(ActionGroup group) {
		this();

		// set action group name as section label
		String name = (String) group.getValue(Action.NAME);
		if (name != null) {
			// The two trailing spaces separate the label from the first item.
			label = new MenuSectionLabel(this, name + ":  ");
			label.setEnabled(group.isEnabled());
			add(label);
		}

		// add menu item
		addItem(group.getAction());
	}

	private void initDefaults() {
		// The large maximum size lets a container stretch the panel, for example to the menu
		// width.
		setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		setBackground(UIManager.getColor("MenuItem.background"));

		addMouseListener(new MenuSectionMouseHandler(this));

		// determine left inset (depends on look and feel)
		Icon checkIcon = UIManager.getIcon("MenuItem.checkIcon");
		int checkIconWidth = (checkIcon != null) ? checkIcon.getIconWidth() : 0;
		Integer textIconGapO = (Integer) UIManager.get("MenuItem.textIconGap");
		int leftInset;

		// Example for Windows on Java 9 or later, with a 16-pixel check icon and the default gap
		// of 4: 4 + 16 + 4 + 2 = 26.
		if (LookAndFeelUtils.isWindowsLaf()) {
			int textIconGap = (textIconGapO != null) ? textIconGapO : 4;
			if (JavaVersions.isJava9OrLater)
				leftInset = 4 + checkIconWidth + textIconGap + 2;
			else
				leftInset = 4 + checkIconWidth + textIconGap + 16 + textIconGap;

		} else if(JavaVersions.isJava8OrLater) {
			// Any look and feel other than Windows reaches this branch on Java 8 or later, so the
			// GTK branch and the last branch apply only on older Java versions.
			int textIconGap = (textIconGapO != null) ? textIconGapO : 4;
			leftInset = checkIconWidth + textIconGap + 16 + textIconGap;

		} else if(LookAndFeelUtils.isGtkLaf()) {
			int textIconGap = (textIconGapO != null) ? textIconGapO : 5;
			if (checkIconWidth == 0)
				checkIconWidth = 18;
			// Example: with no check icon, 18 is assumed, giving 20 + 18 + 5 = 43 with the default
			// gap.
			leftInset = 20 + checkIconWidth + textIconGap;

		} else {
			int textIconGap = (textIconGapO != null) ? textIconGapO : 2;
			leftInset = 20 + textIconGap;
		}

		setBorder(new EmptyBorder(0, leftInset, 0, 0));
	}

	@Override
	public void addItem(BaseAction action) {
		// Type 0 adds a normal item, types 1 and 2 add a small-font item, and any other type adds
		// nothing.
		int r = action.getType();
		if (r == 0) {
			add(new ActionMenuItem(action));
		} else if (r == 1) {
			add(new SmallFontMenuItem(action));
		} else if (r == 2) {
			add(new SmallFontMenuItem(action));
		}
	}

	@Override
	public void layout() {
		// This runs after the layout manager, so the bounds set below override the layout
		// manager's bounds.
		super.layout();

		// make all components same height by setting height of all components to min y and max height
		int minY = Integer.MAX_VALUE;
		int maxHeight = 0;
		Component[] components = getComponents();
		for (Component c : components) {
			int y = c.getY();
			int h = c.getHeight();
			if (minY > y)
				minY = y;
			if (maxHeight < h)
				maxHeight = h;
		}

		// set min y position and max height to all components
		for (Component c : components) {
			// Example: a label at y 2 with height 14 and an item at y 0 with height 18 both end up
			// at y 0 with height 18. An empty panel skips both loops.
			Rectangle bounds = c.getBounds();
			bounds.y = minY;
			bounds.height = maxHeight;
			c.setBounds(bounds);
		}
	}

	// The following methods are required by the MenuElement interface.
	// Mouse and key events are ignored; selection changes only repaint.
	//
	@Override
	public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
	}

	@Override
	public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
		selected = isIncluded;
		// Only the flag changes here; repaint makes paintComponent draw or clear the selection
		// tint.
		repaint();
	}

	@Override
	public MenuElement[] getSubElements() {
		// Only MenuElement children are counted, so the section label is left out of the menu
		// hierarchy.
		int count = getComponentCount();
		ArrayList<MenuElement> list = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			Component c = getComponent(i);
			if (c instanceof MenuElement)
				list.add((MenuElement) c);
		}
		return list.toArray(new MenuElement[list.size()]);
	}

	@Override
	public Component getComponent() { return this; }

	/*override*/ protected void paintComponent(Graphics g) {
		Color oldColor = g.getColor();
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (selected) {
			Color background = MenuItemUI.selectionBackground();
			// Alpha 128 blends the selection color at about half strength over the background.
			g.setColor(new Color(background.getRed(), background.getGreen(), background.getBlue(), 128));
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		// The caller's color is restored so that later painting on the same Graphics is
		// unaffected.
		g.setColor(oldColor);
	}

	//---- Sub-menu helper ----------------------------------------------------

	/** Creates a path of the elements up to the specified index, followed by the specified element */
	static MenuElement[] pathWithElementAt(MenuElement[] path, int index, MenuElement element) {
		// Keeps path[0..index] and puts element at index + 1, dropping anything deeper. Example:
		// path [a, b, c] with index 0 and element x gives [a, x]. index must be less than
		// path.length.
		MenuElement[] newPath = new MenuElement[index + 2];
		System.arraycopy(path, 0, newPath, 0, index + 1);
		newPath[index + 1] = element;
		return newPath;
	}

	static MenuElement[] appendToPath(MenuElement[] path, MenuElement element) {
		// Returns a copy one element longer with element at the end; the original array is not
		// modified.
		MenuElement[] newPath = new MenuElement[path.length + 1];
		System.arraycopy(path, 0, newPath, 0, path.length);
		newPath[newPath.length - 1] = element;
		return newPath;
	}

	static MenuElement[] trimPath(MenuElement[] path) {
		// Drops the last element. An empty path would give a negative array size, which is why
		// MenuItemMouseHandler checks the length first.
		MenuElement[] newPath = new MenuElement[path.length - 1];
		System.arraycopy(path, 0, newPath, 0, newPath.length);
		return newPath;
	}

	static int indexOfComponent(MenuElement[] path, Component c) {
		// Searches from the end, so the deepest match wins; returns -1 when c is not on the path.
		for (int i = path.length - 1; i >= 0; i--)
			if (path[i].getComponent() == c)
				return i;
		return -1;
	}
}
