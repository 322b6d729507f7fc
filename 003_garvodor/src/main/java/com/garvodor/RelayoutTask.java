/*
 * Runnable that lays out the designer's container, refreshes the designer, then repaints the
 * container.
 */
package com.garvodor;

class RelayoutTask
	implements Runnable
{
	final FormDesigner panel;

	RelayoutTask(FormDesigner panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.layoutContainer(panel.container);
		panel.refresh();
		panel.container.repaint();
	}
}
