package com.garvodor;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Menu item that uses a smaller plain font.
 *
 * @see MenuSectionPanel
 */
public class SmallFontMenuItem
	extends ThemedMenuItem
	implements MenuElement
{
	/**
	 * One base/small font pair is cached weakly, so both fonts can still be collected.
	 */
	private static WeakReference<Font> baseFontRef;
	private static WeakReference<Font> smallFontRef;

	private MenuItemMouseHandler mouseHandler;

	public SmallFontMenuItem() {
		initItem();
	}

	public SmallFontMenuItem(Action a) {
		super(a);
		initItem();
	}

	public SmallFontMenuItem(String text) {
		super(text);
		initItem();
	}

	public SmallFontMenuItem(Icon icon) {
		super(icon);
		initItem();
	}

	public SmallFontMenuItem(String text, Icon icon) {
		super(text, icon);
		initItem();
	}

	/**
	 * getFont returns whatever font the superclass constructor set up.
	 */
	private void initItem() {
		// set small font
		Font font = deriveSmallFont(getFont());
		setFont(font);

		mouseHandler = new MenuItemMouseHandler(this);
		addMouseListener(mouseHandler);
	}

	private static Font deriveSmallFont(Font baseFont) {
		// derive small font
		if (smallFontRef != null) {
			// keep caches for current base font and derived small font
			Font baseFont2 = baseFontRef.get();
			Font smallFont2 = smallFontRef.get();
			if (baseFont2 != null && smallFont2 != null) {
				// The cache is matched by identity. An equal but distinct base font misses it and
				// is derived again.
				if (baseFont2 == baseFont)
					return smallFont2;
			} else {
				// Once either font has been collected, the cache is dropped and refilled below.
				baseFontRef = null;
				smallFontRef = null;
			}
		}
		// For example, a 13 pt base font gives an 11 pt plain font.
		Font smallFont2 = baseFont.deriveFont(Font.PLAIN, baseFont.getSize() - 2);
		// The cache is only filled when empty. Other base fonts are derived each time without
		// replacing the cached pair.
		if (smallFontRef == null) {
			baseFontRef = new WeakReference<>(baseFont);
			smallFontRef = new WeakReference<>(smallFont2);
		}
		return smallFont2;
	}

	@Override
	public void updateUI() {
		// Aqua gets the shared MenuItemUI; other look and feels keep their default UI.
		if (LookAndFeelUtils.isAquaLaf())
			setUI(MenuItemUI.INSTANCE);
		else
			super.updateUI();
	}

	/*override*/ public boolean isFocusable() { return true; }

	/*override*/ protected void fireActionPerformed(ActionEvent e) {
		MenuSelectionManager dm = MenuSelectionManager.defaultManager();
		dm.clearSelectedPath();

		super.fireActionPerformed(e);
	}

	//---- MenuElement interface ----------------------------------------------
	//
	// The next methods support the MenuElement interface:
	//  - getComponent
	//  - getSubElements
	//  - menuSelectionChanged
	//  - processMouseEvent
	//  - processKeyEvent
	//

	// clicks the item on mouse release and tells the mouse handler not to click again
	@Override
	public void processMouseEvent(MouseEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
		if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			// The flag must be set before doClick, so the mouse handler skips its own click for
			// the same release.
			mouseHandler.clickPending = true;
			doClick(0);
		}
	}

	@Override
	public void processKeyEvent(KeyEvent e, MenuElement[] path, MenuSelectionManager manager)
	{
	}

	@Override
	public void menuSelectionChanged(boolean isIncluded) {
	}

	@Override
	public MenuElement[] getSubElements() {
		return new MenuElement[0];
	}

	@Override
	public Component getComponent() { return this; }
}
