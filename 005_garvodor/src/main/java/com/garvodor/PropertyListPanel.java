/*
 * Shows a ComponentSource's key/value pairs as a two-column form of read-only labels and text
 * fields. populate clears the panel, then adds one row per key in key order. When items are set
 * and the keys contain the name key but no class key, it puts a row labeled with the class key
 * just before the name row, showing the label of the item whose value matches the name value.
 */
package com.garvodor;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PropertyListPanel extends JPanel
{
	private LabeledValue[]			items;


	public PropertyListPanel() {
		// First column takes its preferred width; the second is at least 150 pixels, growing and
		// filling.
		super(new MigLayout("insets 0", "[pref:n][150:n,grow,fill]"));
	}


	public LabeledValue[] getItems() { return items; }

	public void setItems(LabeledValue[] items) {
		this.items = items;
	}


	public void populate(ComponentSource componentSource) {
		removeAll();

		String[] keys = componentSource.getKeys();
		// With no keys, the panel is left empty after removeAll.
		if (keys.length == 0)
			return;

		ArrayList<LabeledValue> compKeys = new ArrayList<LabeledValue>(keys.length+1);
		for (String key : keys) {
			String value = componentSource.getValue(key);

			if (items != null && key.equals(ComponentSource.NAME_KEY) && !StringUtils.contains(keys, ComponentSource.CLASS_KEY)) {
				// add class property if it is not already in the list
				LabeledValue item = LabeledValue.findByValue(items, value);
				if (item != null)
					compKeys.add(new LabeledValue(ComponentSource.CLASS_KEY, item.label));
			}

			compKeys.add(new LabeledValue(key, value));
		}

		for (LabeledValue compKey : compKeys) {
			JLabel label = new JLabel(compKey.label + ':');

			TextField field = new TextField((String)compKey.value);
			field.setEditable(false);
			field.setFocusable(false);
			field.select(0, 0);

			add(label, "");
			add(field, "wrap");
		}
	}
}
