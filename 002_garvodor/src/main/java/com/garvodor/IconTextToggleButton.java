package com.garvodor;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button of the palette (tool or item) with icon and text. The text is shown only while the
 * owner shows item names; the button UI is the owner's shared one of the current look and feel.
 */
class IconTextToggleButton extends JToggleButton {
	final ItemListOwner owner;
	private String text;

	IconTextToggleButton(ItemListOwner owner) {
		this.owner = owner;
		updateUI();
		refreshText();
	}

	IconTextToggleButton(ItemListOwner owner, String text, Icon icon) {
		this(owner);
		setText(text);
		setIcon(icon);
	}

	@Override
	public void updateUI() {
		// The superclass constructor calls this before owner is set.
		if(owner != null)
			setUI(owner.getItemModel());
		else
			super.updateUI();
	}

	@Override
	public void setText(String text) {
		this.text = text;
		super.setText(owner != null && !owner.isShowItemNames() ? null : text);
	}

	/**
	 * Shows or hides the text as the owner says and sets the border that goes with it.
	 */
	void refreshText() {
		FlatToggleButtonUI.applyFocusBorder(this, owner.isShowItemNames());
		setText(text);
	}
}
