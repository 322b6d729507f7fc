/*
 * Toggle button for one palette item, showing the item's name and its icon. When the item has no
 * icon of its own, it uses the bean accessor's icon for the item's class. refreshText2 reloads the
 * name and icon and drops the cached tool tip. updateIcon swaps in the class icon only while the
 * generic component icon is shown.
 */
package com.garvodor;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ToolTipManager;

/**
 * Palette item button showing a component's name and icon, with a tool tip built on first request.
 */
class PaletteItemButton extends IconTextToggleButton {
	final ChoiceResult component;
	/**
	 * Null means the tool tip is built on the next getToolTipText call; refreshText2 resets it.
	 */
	private String toolTipCache;
	final ItemListOwner host;

	PaletteItemButton(ItemListOwner host, ChoiceResult component) {
		super(host);
		this.host = host;
		this.component = component;

		setText(component.getName());
		Icon icon = component.getIcon();
		if(icon == null)
			icon = host.formEditor.getBeanAccessor().getIcon(component.getClassName());
		if(icon != null)
			setIcon(icon);

		// Registering with ToolTipManager makes Swing ask getToolTipText(MouseEvent) for the text
		// shown on hover.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	ChoiceResult getItem() {
		return component;
	}

	void refreshText2() {
		setText(component.getName());
		Icon icon = component.getIcon();
		if(icon == null)
			icon = host.formEditor.getBeanAccessor().getIcon(component.getClassName());
		// Unlike the constructor, this sets the icon even when it is null, so an outdated icon is
		// cleared.
		setIcon(icon);
		toolTipCache = null;
	}

	void updateIcon() {
		BeanAccessor yb = host.formEditor.getBeanAccessor();
		Icon oldIcon = getIcon();
		// Compares by identity with the toolkit's generic component icon, so only that placeholder
		// is replaced and any specific icon is kept.
		if(oldIcon == yb.getIcon(host.formEditor.getFormToolkit().getComponentClass().getName())) {
			Icon newIcon = yb.getIcon(component.getClassName());
			if(newIcon != oldIcon)
				setIcon(newIcon);
		}
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		if(toolTipCache == null) {
			BeanAccessor yb = host.formEditor.getBeanAccessor();
			String clsName = yb
				.getClassTooltip(component.getClassName());
			String descl = component.getDescription();
			if(descl == null)
				descl = yb.getDescription(component.getClassName());
			// With name "Button", class tooltip "JButton" and no description, the result is
			// "Button (JButton)".
			toolTipCache = component.getName()
				+ " (" + clsName + ")" + (descl != null ? " - " + descl : "");
		}
		return toolTipCache;
	}
}
