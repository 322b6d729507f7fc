package com.garvodor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.lang.ref.WeakReference;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Palette with tool buttons for the select, marquee and choose bean modes
 * and a list of palette items.
 */
public class PalettePanel
	extends JPanel
	implements DesignerHost
{
	private static final String SHOW_ITEM_NAMES_KEY = "paletteshowitemnames";
	private static final String EXPANDED_KEY = "paletteexpanded";

	private final JPanel contentPanel;
	private final PaletteToolBar toolBar;
	final PaletteListPanel paletteList;
	/**
	 * One listener serves the registry, the source, the project and the tool buttons; dispose
	 * detaches it from the first three.
	 */
	final PaletteListener listener = new PaletteListener(this);
	ToggleButtonUI itemCache;

	/** Cached until the look-and-feel changes */
	private GroupCache groupCache;

	/**
	 * Compared by identity to spot a look-and-feel switch. The weak reference does not keep an old
	 * look-and-feel alive.
	 */
	private WeakReference<LookAndFeel> lookAndFeelRef;
	
	DesignContext project;
	PaletteCategory paletteSource;
	private final JToggleButton selectButton;
	final JToggleButton marqueeButton;
	private final JToggleButton chooseBeanButton;

	/** A group to choose from to ensure that only one is pressed at a time */
	final ButtonGroup toolGroup = new ButtonGroup();
	private JToggleButton selectedTool;

	final ChooseAction chooseAction = new ChooseAction(this);

	/**
	 * Whether to show text labels <code>true</code> or only icons <code>false</code>
	 */
	private boolean showItemNames = true;

	/**
	 * Construct an instance for the specified project.
	 * @param target The project whose palette is shown
	 */
	public PalettePanel(DesignContext target) {
		super(new BorderLayout());

		setMinimumSize(UIScaler.scale(new Dimension(40, 40)));

		Preferences registry = AppContext.getPreferences();
		showItemNames = registry.getBoolean(SHOW_ITEM_NAMES_KEY, true);

		// Runs before the buttons and the list exist. project is still null, so no tool is reset,
		// and paletteList is null, so no refresh happens.
		setProject(target);

		// create mode tool buttons
		selectButton = createToolButton(MessageTable.getString(769),
			IconLoader.loadIcon("com/garvodor/designer/resources/select.png"),
			MessageTable.getString(770));
		toolGroup.add(selectButton);
		marqueeButton = createToolButton(MessageTable.getString(771),
			IconLoader.loadIcon("com/garvodor/designer/resources/marquee.png"),
			MessageTable.getString(772));
		toolGroup.add(marqueeButton);
		chooseBeanButton = createToolButton(MessageTable.getString(773),
			IconLoader.loadIcon("com/garvodor/designer/resources/choose_bean.png"),
			MessageTable.getString(774));
		toolGroup.add(chooseBeanButton);

		// create palette tool bar
		toolBar = new PaletteToolBar(this, null);
		toolBar.add(selectButton);
		toolBar.add(marqueeButton);
		toolBar.add(chooseBeanButton);

		paletteList = new PaletteListPanel(this);

		// create content panel
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(toolBar, BorderLayout.NORTH);
		contentPanel.add(paletteList, BorderLayout.CENTER);

		// add content panel
		add(contentPanel, BorderLayout.CENTER);

		// select initial tool
		selectTool(selectButton);

		// add listeners
		PaletteManager.getInstance().addChangeListener(listener);

		// Must come last because it fills paletteList.
		reloadPalette();
	}

	/** Reset the caches if the look-and-feel has changed */
	private void refreshLookAndFeel() {
		// The cleared caches are rebuilt lazily on the next get.
		if(lookAndFeelRef != null && lookAndFeelRef.get() == UIManager.getLookAndFeel())
			return;
		lookAndFeelRef = new WeakReference<>(UIManager.getLookAndFeel());
		itemCache = null;
		groupCache = null;
	}

	/** Return a lazily created instance of the {@link ToggleButtonUI} */
	final ToggleButtonUI getItemCache() {
		refreshLookAndFeel();
		if (itemCache == null)
			itemCache = new ToggleButtonUI();
		return itemCache;
	}

	final GroupCache getGroupCache() {
		refreshLookAndFeel();
		if (groupCache == null)
			groupCache = new GroupCache();
		return groupCache;
	}

	/**
	 * Replace the contents with the {@link PaletteCategory} looked up for
	 * the project's current {@link FormProject} and {@link Toolkit2},
	 * loading it first if needed.
	 */
	final void reloadPalette() {
		PaletteManager registry = PaletteManager.getInstance();
		FormProject target = project.getProject();
		Toolkit2 formSource = project.getFormToolkit();
		// A registered source is applied at once; otherwise PaletteLoader loads it.
		if(registry.hasPalette(target, formSource)) {
			setPaletteSource(registry.getPalette(target, formSource));
			restoreExpandedItems();
		} else {
			new PaletteLoader(this, registry, target, formSource).load();
		}
	}

	public void dispose()
	{
		PaletteManager.getInstance().removeChangeListener(listener);
		if(paletteSource != null)
			paletteSource.removeListener(listener);
		if (project != null)
		{
			project.removePropertyChangeListener("mode", listener);
			project.removePropertyChangeListener("model", listener);
			project.removePropertyChangeListener("project", listener);
		}
		// With project null, setPaletteSource ignores any later call.
		project = null;
	}

	@Override
	public void setContext(ViewHeader header) {
		header.setTitle(MessageTable.getString(768));
		header.setIcon(IconLoader.loadIcon("com/garvodor/designer/resources/palette.png"));
	}

	@Override
	public ActionGroup getModel()
	{ return new ActionGroup(new Action[] { chooseAction }); }

	public BaseAction getCurrentAction()
	{ return chooseAction; }

	public DesignContext getProject()
	{ return project; }

	public void setProject(DesignContext target)
	{
		FormProject oldTarget = null;
		Toolkit2 oldSource = null;
		if (project != null) 
		{
			oldTarget = project.getProject(); 
			oldSource = project.getFormToolkit();
			// Reset to the selection tool.
			selectTool(selectButton);
			project.removePropertyChangeListener("mode", listener);
			project.removePropertyChangeListener("model", listener);
			project.removePropertyChangeListener("project", listener);
		}
		project = target;
		project.addPropertyChangeListener("mode", listener);
		project.addPropertyChangeListener("model", listener);
		project.addPropertyChangeListener("project", listener);

		// Reloads only when the target or the form source changes by identity. On the first call
		// both old values are null, so it never reloads.
		if ((oldTarget != null  &&  oldTarget != project.getProject())
			|| (oldSource != null  &&  oldSource != project.getFormToolkit()))
		{
			reloadPalette();
		} else if (paletteList != null)
		{
			// Re-use previous contents
			paletteList.refresh();
			restoreExpandedItems();
		}
	}

	/** Create a new tool button */
	private JToggleButton createToolButton(String text, Icon icon, String tooltip) {
		JToggleButton b = new PaletteToolButton(this, text, icon);
		b.setToolTipText(tooltip);
		b.addItemListener(listener);
		b.addMouseListener(listener);

		return b;
	}

	/**
	 * Designate that is the new selected tool.
	 * @param button Specify the button that designates the new tool.
	 * If this is <code>null</code> then the selection tool is selected
	 */
	private void selectTool(JToggleButton button) {
		// If nothing was specified, revert to the first one.
		if(button == null)
			button = selectButton;
		
		// do nothing if selection has not changed
		if(button == selectedTool)
			return;

		// remember selection
		selectedTool = button;

		// select in group
		if(!selectedTool.isSelected())
			selectedTool.setSelected(true);

		// update action modes
		if(selectedTool == selectButton)
			project.setMode(0);
		else if(selectedTool == marqueeButton)
			project.setMode(1);
		else if(selectedTool == chooseBeanButton) {
			// One-element array used to return the chosen tree node alongside the template.
			PaletteBean[] current = new PaletteBean[] { null };
			ChoiceResult template = showChooserDialog(current);
			if(template != null) {
				if(current[0] != null) {
					PaletteItemButton b = findMatchingItem(current[0], template);
					if(b != null) {
						// Selecting the palette button sets the template and the mode through the
						// PaletteItemButton branch.
						selectTool(b);
						return;
					}
				}

				project.setTemplate(template);
				project.setMode(2);
			} else
				selectTool((JToggleButton)null);
		} else if (button instanceof PaletteItemButton)
		{
			ChoiceResult t = ((PaletteItemButton)button).getTemplate();
			// An item not compatible with the current binding target falls back to the select
			// tool.
			if (!LibraryManager.checkLibraryAvailability(t.getClassName(), project.getProject(), this))
			{
				selectTool((JToggleButton)null);
				return;
			}
			project.setTemplate(t);
			project.setMode(2);
		}
	}

	private ChoiceResult showChooserDialog(PaletteBean[] current) {
		ChooserDialog dialog = new ChooserDialog(this, project);
		dialog.setAllowItems(true);
		dialog.setAllowGroups(true);
		dialog.setAllowBeans(true);
		dialog.setFilter(new ItemFilter(project, false, null, null));
		int result = dialog.getResult();
		// Any result other than 0 counts as cancel.
		if (result != 0)
			return null;
		if (dialog.hasSelection())
			current[0] = dialog.getSelectedNode();
		return dialog.getSelectedTemplate();
	}

	public PaletteCategory getPaletteSource() { return paletteSource; }

	public void setPaletteSource(PaletteCategory source) {
		if (project == null)
			return;

		// Returning early keeps the listener from being added twice to the same source.
		if(this.paletteSource == source)
			return;

		if(this.paletteSource != null)
			this.paletteSource.removeListener(listener);

		this.paletteSource = source;
		source.addListener(listener);

		paletteList.setSource(source);

		// A new source is shown enabled, so a disabled panel has to disable the list again.
		if(!isEnabled())
			paletteList.setPaletteEnabled(false);
	}

	/** Look through the specified source to find matching item */
	private PaletteItemButton findMatchingItem(PaletteBean parent, ChoiceResult template) {
		ItemButtonGroup group = paletteList.getParentGip(parent);
		if(group == null)
			return null;

		PaletteItemButton button = null;
		for(int i = 0; i < parent.getItemCount(); i++) {
			ChoiceResult t = parent.getItem(i);
			// Items match on class name. If type, name, description or icon differ, the old item
			// is replaced at the same index.
			if(!t.getClassName().equals(template.getClassName()))
				continue;

			if(template.getType() != t.getType() ||
				!StringUtils.safeEquals(template.getName(), t.getName()) ||
				!StringUtils.safeEquals(template.getDescription(), t.getDescription()) ||
				!StringUtils.safeEquals(template.getIcon(), t.getIcon()))
			{
				// replace item in group
				parent.removeItem(t);
				parent.addItem(template, i);
				button = group.getButton(template);
				break;
			}

			// found identical item
			button = group.getButton(t);
			if(button != null)
				break;
		}

		// no such item, yet - add it
		if(button == null) {
			// Index -1 appends the template as a new child.
			parent.addItem(template, -1);
			button = group.getButton(template);
		}

		group.setExpanded(true);
		scrollIntoView(button);
		// The group has just been expanded, so the saved state is updated at once.
		saveExpandedItems();

		return button;
	}

	/**
	 * Ensure that the specified button is visible.
	 * This is done later with {@link EventQueue#invokeLater}.
	 * @param button Specify the button to expose if not currently visible
	 */
	private void scrollIntoView(final PaletteItemButton button) {
		// Deferred so the button can be laid out first; before that its size can be zero.
		EventQueue.invokeLater(new Runnable() { @Override
		public void run() {
			final Rectangle r = new Rectangle(0, 0, button.getWidth(), button.getHeight());
			button.scrollRectToVisible(r);
		} });
	}

	/** Enable or disable the tool buttons and the palette list */
	@Override
	public void setEnabled(boolean enabled) {
		// Changes nothing when the state is unchanged.
		if(enabled == isEnabled())
			return;

		super.setEnabled(enabled);

		selectButton.setEnabled(enabled);
		marqueeButton.setEnabled(enabled);
		chooseBeanButton.setEnabled(enabled);
		paletteList.setPaletteEnabled(enabled);
	}

	/** Return whether the item names are shown */
	final boolean isShowItemNames() { return showItemNames; }

	/**
	 * Determine if item names are shown or not.
	 * @param show Specify whether item names are shown.
	 */
	final void setShowItemNames(boolean show) {
		if(showItemNames == show)
			return;

		showItemNames = show;
		Preferences registry = AppContext.getPreferences();
		PreferencesUtils.putBooleanOrRemove(registry, SHOW_ITEM_NAMES_KEY, show, true);

		// update buttons
		toolBar.updateLabels();
		paletteList.updateLabels();
	}

	final void restoreExpandedItems() {
		if(paletteSource == null)
			return;

		// The property holds comma-joined item ids, escaped by saveExpandedItems.
		String exp = project.getStringProperty(EXPANDED_KEY);
		if(exp == null) {
			// no saved property - expand the first visible root item
			int count = paletteSource.getBeanCount();
			for(int i = 0; i < count; i++) {
				PaletteBean item = paletteSource.getBean(i);
				if(item.isHidden())
					continue;
				// Only the first non-hidden root item is expanded. If every root is hidden,
				// nothing is.
				paletteList.expandItems(new String[] { item.getName() });
				break;
			}
		} else {
			// restore saved property
			String[] items = StringUtils.split(exp, ",");
			paletteList.expandItems(items);
		}
	}

	final void saveExpandedItems() {
		project.setStringProperty(EXPANDED_KEY, StringUtils.escape(StringUtils.join(paletteList.getExpandedItems(), ",")));
	}
}
