package com.garvodor;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * Listener of the palette view: follows the designer's "mode", "model" and "project", the palette
 * manager's active palette and the changes of the shown palette, selects the tool of a pressed
 * button and shows the context menu of the palette.
 */
class PaletteEventHandler
	extends MouseAdapter
	implements PropertyChangeListener, PaletteChangeListener, ItemListener
{
	final ItemListOwner owner;

	PaletteEventHandler(ItemListOwner owner) {
		this.owner = owner;
	}

	//---- interface PropertyChangeListener ----------------------------------

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		switch(e.getPropertyName()) {
			case "mode":
				// Other modes (e.g. adding a component) are set by the palette itself.
				int mode = owner.formEditor.getMode();
				if(mode == 0)
					owner.selectTool(null);
				else if(mode == 1)
					owner.selectTool(owner.marqueeButton);
				break;

			case "model":
			case "project":
				// the form's toolkit or project may have changed
				owner.refreshPalette();
				break;

			case PaletteManager.activePaletteProperty:
				// show the new palette if the shown one was replaced
				if(owner.getDesignPane() == e.getOldValue())
					owner.setDesignPane((PaletteCategory) e.getNewValue());
				break;
		}
	}

	//---- interface PaletteChangeListener -----------------------------------

	@Override
	public void paletteChanged(PaletteEvent e) {
		PaletteItemList list = owner.itemList;
		switch(e.type) {
			case 1: list.addCategory(e.bean, e.index); break;
			case 2: list.removeCategory(e.bean); break;
			case 3: list.refreshCategory(e.bean); break;
			case 4: list.addItem(e.bean, e.item, e.index); break;
			case 5: list.removeItem(e.bean, e.item); break;
			case 6: list.refreshItem(e.bean, e.item); break;
		}
	}

	//---- interface ItemListener --------------------------------------------

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only selection is followed; the button group deselects the previous tool.
		if(e.getStateChange() == ItemEvent.SELECTED)
			owner.selectTool((JToggleButton) e.getSource());
	}

	//---- context menu ------------------------------------------------------

	@Override
	public void mousePressed(MouseEvent e) {
		// The popup trigger comes on press on some platforms and on release on others.
		showContextMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showContextMenu(e);
	}

	/**
	 * On an item button: edit or move the item; on a category header: edit or move the category; both
	 * add beans to their category. Item names and the palette manager are always in the menu.
	 */
	private void showContextMenu(MouseEvent e) {
		if(!e.isPopupTrigger())
			return;

		PaletteBean category = null;
		PaletteBean editCategory = null;
		ChoiceResult item = null;
		Object source = e.getSource();
		if(source instanceof PaletteItemButton) {
			item = ((PaletteItemButton) source).getItem();
			category = item.getParent();
		} else if(source instanceof MenuToggleButton)
			category = editCategory = ((MenuToggleButton) source).item.data;
		else if(source instanceof ItemListPanel && ((ItemListPanel) source).getParent() instanceof MenuItemModel)
			category = ((MenuItemModel) ((ItemListPanel) source).getParent()).data;

		ActionGroup actions = new ActionGroup(new Action[] {
			new SelectionCommandAction(owner, category),
			new PropertyEditAction(owner, editCategory, item),
			null,
			new MoveItemAction(owner, true, editCategory, item),
			new MoveItemAction(owner, false, editCategory, item),
			null,
			new CheckBoxToggleAction(owner),
			owner.paletteAction,
		});
		new ContextPopupMenu(actions).show((Component) source, e.getX(), e.getY());
	}
}
