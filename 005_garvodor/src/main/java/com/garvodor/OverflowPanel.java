package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Special panel that automatically shows <TT>[>>]</TT> button to show
 * overflow menu with hidden toolbar items (wrapped in this panel) if
 * the toolbar items do not fit into the panel width.
 */
public class OverflowPanel
	extends JPanel
{
	final FormToolBar toolbar;
	final FormToolBar overflowPanel;
	final ActionToolButton arrowButton;

	/**
	 * The toolbar fills the center. The overflow toolbar holding the arrow button sits at the east
	 * edge and stays hidden until a resize finds the last item cut off.
	 */
	public OverflowPanel(FormToolBar toolbar) {
		super(new BorderLayout());

		this.toolbar = toolbar;

		arrowButton = new ActionToolButton(
				IconLoader.loadIcon("com/formdev/toolkit/resources/toolbar_more_arrow.png"));

		overflowPanel = new FormToolBar();
		overflowPanel.setVisible(false);
		// Copies the main toolbar's border so both parts look like one bar.
		overflowPanel.setBorder(toolbar.getBorder());
		overflowPanel.add(arrowButton);

		add(this.toolbar, BorderLayout.CENTER);
		add(overflowPanel, BorderLayout.EAST);

		OverflowListener listener = new OverflowListener(this);
		addComponentListener(listener);
		arrowButton.addActionListener(listener);
	}

	/**
	 * A component counts as visible only if its right edge is strictly left of rect.width. For
	 * example, x 90 and width 10 in a 100-wide rect counts as hidden.
	 */
	final boolean isComponentVisible(Rectangle rect, Component c) {
		return (c.getX() + c.getWidth() < rect.width);
	}

	/**
	 * Subclasses may override this to supply a different popup for the hidden actions.
	 */
	protected JPopupMenu createOverflowMenu(ActionGroup group) {
		return new ActionPopupMenu(group);
	}
}
