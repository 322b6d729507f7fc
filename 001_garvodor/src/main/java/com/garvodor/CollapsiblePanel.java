/*
 * Lays out a header strip, a gradient title label with an optional tool bar to its east, above the
 * content in a BorderLayout. setContent lets the content configure the panel and turns its action
 * group into the header tool bar before adding the content itself. One FocusRestorer receives the
 * header's mouse events and, while the panel is displayable, changes of the permanent focus owner.
 * Collapsing only sets a flag and repaints, and setCollapsible(false) forces the panel back to
 * expanded.
 */
package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panel with a title header and an optional tool bar that can be collapsed.
 */
public class CollapsiblePanel
	extends JComponent
{
	/**
	 * A single space rather than an empty string marks an untitled panel, and getTitle relies on
	 * this exact instance.
	 */
	private static final String DEFAULT_TITLE = " ";

	private final JPanel headerPanel;
	final GradientLabel titleLabel;
	private FormToolBar toolBar;
	private final FocusRestorer mouseHandler = new FocusRestorer(this);

	private TitledContent content;
	private boolean collapsible = true;
	boolean collapsed = false;

	public CollapsiblePanel() {
		this(DEFAULT_TITLE, null);
	}

	public CollapsiblePanel(String title, Icon icon) {
		// Calls the superclass directly because this class overrides setLayout to ignore changes.
		super.setLayout(new BorderLayout());

		// create header panel
		titleLabel = new GradientLabel(this, title, icon, 2);
		headerPanel = new JPanel(new BorderLayout(), false);
		headerPanel.setBorder(ButtonMarginBorder.getInstance());
		headerPanel.add(titleLabel, BorderLayout.CENTER);
		add(headerPanel, BorderLayout.NORTH);

		// add listeners to header for expanding/collapsing the panel
		headerPanel.addMouseListener(mouseHandler);
		titleLabel .addMouseListener(mouseHandler);

		//add a resize handler if necessary
		if (StringUtils.DEBUG) {
			addComponentListener(new SizeLoggingListener(this));
		}
	}

	public CollapsiblePanel(TitledContent content) {
		this();
		setContent(content);
	}

	public TitledContent getContent() {
		return content;
	}

	/**
	 * The content must be non-null and a Component. The previous content is removed first, so only
	 * one content child sits beside the header.
	 */
	public void setContent(TitledContent content) {
		if (this.content != null)
			remove((Component) this.content);

		this.content = content;
		content.configureDialog(this);

		// update panel if new content has a toolbar
		FormToolBar newToolBar = null;
		ActionGroup factory = content.createActionGroup();
		if (factory != null) {
			newToolBar = new FormToolBar();
			newToolBar.setBorder(null);
			newToolBar.addAllActions(factory.getActions());
		}
		// Always replaces the tool bar, so content without an action group clears the previous
		// one.
		setToolBar(newToolBar);

		add((Component) content);
	}

	public String getTitle() {
		String title = titleLabel.getText();
		// This is an identity check: setTitle stores the DEFAULT_TITLE constant for null, and that
		// constant is reported back as null.
		return (title != DEFAULT_TITLE) ? title : null;
	}

	public void setTitle(String title) {
		titleLabel.setText((title != null) ? title : DEFAULT_TITLE);
	}

	public Icon getIcon() {
		return titleLabel.getIcon();
	}

	public void setIcon(Icon icon) {
	}

	public FormToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(FormToolBar newToolBar) {
		// remove old tool bar
		if (toolBar != null) {
			// Detaching each button from its action removes the listener that Swing's
			// AbstractButton registers on the action. Without this, actions that outlive the tool
			// bar would keep updating the old buttons.
			for (Component c : toolBar.getComponents()) {
				if (c instanceof AbstractButton)
					((AbstractButton)c).setAction(null);
			}
			headerPanel.remove(toolBar);
		}

		toolBar = newToolBar;

		// add new tool bar
		if (toolBar != null) {
			toolBar.setBorder(new EmptyBorder(1, 1, 1, 2));
			headerPanel.add(newToolBar, BorderLayout.EAST);
		}
	}

	public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
		if (!collapsible)
			setCollapsed(false);
	}

	void setCollapsed(boolean collapsed) {
		if (this.collapsed == collapsed)
			return;

		this.collapsed = collapsed;

		repaint();
	}

	@Override
	public void removeAll() {
		// remove all components except the header panel
		int count = getComponentCount();
		// Walks backwards so that removing a child does not shift the indices still to be visited.
		for (int i = count - 1; i >= 0; i--)
			if (getComponent(i) != headerPanel)
				remove(i);
	}

	@Override
	public void setLayout(LayoutManager mgr) {
		// ignored, because the layout is always BorderLayout
	}

	@Override
	public void addNotify() {
		super.addNotify();

		// register focus listener
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The listener is registered only while the panel is displayable and is removed in
		// removeNotify, so the global focus manager keeps no reference to a panel that has left
		// the hierarchy.
		manager.addPropertyChangeListener("permanentFocusOwner", mouseHandler);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		// unregister focus listener
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.removePropertyChangeListener("permanentFocusOwner", mouseHandler);
	}

}
