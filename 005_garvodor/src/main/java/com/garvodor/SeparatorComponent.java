package com.garvodor;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.SystemColor;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that shows one label per validation message of the components
 * managed by the surrounding {@code ComponentStateManager}.
 */
public class SeparatorComponent extends JPanel
	implements PropertyChangeListener, ChangeListener
{
	/** the key for the client property of labels */
	private static final String SOURCE_KEY = SeparatorComponent.class.getSimpleName().concat(".source");

	/** whether messages equal to {@code SimpleStatus.SUPPRESSIBLE} are hidden */
	private boolean filterSuppressible = true;

	/** a list of labels for displaying state entries */
	private ArrayList<JLabel> labels;

	/** the current state manager */
	private ComponentStateManager stateManager;

	/** passed together with the refresh task when the state changes */
	private final BooleanHolder refreshPending = new BooleanHolder();

	/** this task is submitted to the EventQueue to update the display */
	private final Runnable refreshTask = new RefreshRunnable(this);

	/**
	 * BoxLayout needs the panel itself as its target, so it is installed only after super(null)
	 * has created the panel.
	 */
	public SeparatorComponent() {
		super(null);

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	}

	public boolean isFilterSuppressible() {
		return filterSuppressible;
	}

	public void setFilterSuppressible(boolean filterSuppressible) {
		this.filterSuppressible = filterSuppressible;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The manager is found from the component hierarchy, so the lookup is repeated on every
		// addNotify once the panel is attached.
		stateManager = ComponentStateManager.findManager(this);
		if (stateManager != null)
			stateManager.addChangeListener(this);

		// A focus change only recolors labels (propertyChange calls updateForeground), so no
		// refresh is queued for it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", this);

		// queue initial refresh
		EventQueue.invokeLater(refreshTask);
	}

	@Override
	public void removeNotify() {
		// Unregisters what addNotify registered. Clearing stateManager makes collectEntries return
		// null until a later addNotify finds a manager again.
		if (stateManager != null) {
			stateManager.removeChangeListener(this);
			stateManager = null;
		}

		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener("permanentFocusOwner", this);

		super.removeNotify();
	}

	/**
	 * Rebuilds the message labels from the manager's entries. Existing labels are reused by index,
	 * and only the surplus is added or removed. Runs on the event queue through refreshTask.
	 */
	final void refresh() {
		StateEntry[] entries = collectEntries();

		// collectEntries returns null rather than an empty array, so this branch covers no
		// manager, no entries and all entries filtered out.
		if (entries == null) {
			// no messages
			labels = null;
			// An already empty panel is left alone, which avoids a needless revalidate and
			// repaint.
			if (getComponentCount() > 0) {
				this.removeAll();
				revalidate();
				repaint();
			}
			return;
		}

		// Puts messages in top-to-bottom, left-to-right order of their fields. Entry targets must
		// be Components, because the comparator casts them.
		Arrays.sort(entries, new PositionComparator(this));

		// ensure list of labels is big enough
		if (labels == null)
			labels = new ArrayList<JLabel>();

		for (int i = 0; i < entries.length; i++) {
			Status result = entries[i].getState();
			Component component = (Component) entries[i].getTarget();

			// get message
			String labelText = getLabelText(component);
			// Never null here, because collectEntries drops entries without a message.
			String message = result.getMessage();
			// "{0}" is replaced by the field's label text, e.g. "{0} is required" with label
			// "Name:" gives "Name is required". A malformed pattern keeps the raw message.
			if (message.contains("{0}")) { //$NON-NLS-1$
				try {
					message = MessageFormat.format(message, labelText).trim();
				} catch (IllegalArgumentException ex) {
					// ignore
				}
			}

			// get icon
			String iconName;
			// Severities 2 and 4 get their own icons; any other value shows the info icon.
			switch (result.getSeverity()) {
				default:
					iconName = "info";
					break;
				case 2:
					iconName = "warning";
					break;
				case 4:
					iconName = "error";
					break;
			}
			Icon icon = IconLoader.loadIcon("com/formdev/toolkit/resources/dialog/message_" + iconName + ".png");

			// create/update label
			JLabel label;
			// New labels are appended to both the list and the panel, so list index and child
			// order stay aligned.
			if (i >= labels.size()) {
				label = new JLabel();
				labels.add(label);
				add(label);
			} else
				label = labels.get(i);
			label.setText(message);
			label.setIcon(icon);

			// set corresponding component as client property
			label.putClientProperty(SOURCE_KEY, component);
		}

		// remove obsolete labels
		if (labels.size() > entries.length) {
			// Removes from the end, so the indices still to be visited stay valid.
			for (int i = labels.size() - 1; i >= entries.length; i--) {
				remove(labels.get(i));
				labels.remove(i);
			}
		}

		// update foreground colors
		updateForeground();

		invalidate();

		// update panel size in case there is a dialog around
		revalidate();
		repaint();

		BasicDialog.growToPreferredSize(this);
	}

	/**
	 * Ensures the label of the message for the focused component is not disabled
	 * so the message is better visible to the user.
	 */
	private void updateForeground() {
		// labels is null while there are no messages.
		if (labels == null)
			return;

		// find component that owns focus
		int focusedIndex = -1;
		Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		if (focusOwner != null) {
			// find label that corresponds to focus owner
			for (int i = labels.size() - 1; i >= 0; i--) {
				// Identity match against the component stored under SOURCE_KEY in refresh. The
				// search runs from the end, so if several labels match, the last one wins.
				if (labels.get(i).getClientProperty(SOURCE_KEY) == focusOwner) {
					focusedIndex = i;
					break;
				}
			}
		}

		// get colors
		Color foreground = UIManager.getColor("Label.foreground"); //NON-NLS
		// Other labels are dimmed only when one label belongs to the focus owner; otherwise all
		// labels use the normal foreground.
		Color foregroundDisable = (focusedIndex >= 0)
				? SwingHelper.getColorOrDefault("Label.disabledForeground", null, SystemColor.textInactiveText) //NON-NLS
				: foreground;

		// update label foreground
		for (int i = labels.size() - 1; i >= 0; i--) {
			JLabel label = labels.get(i);
			Color color = (i == focusedIndex) ? foreground : foregroundDisable;

			// Reference check, only to skip redundant setForeground calls.
			if (label.getForeground() != color)
				label.setForeground(color);
		}
	}

	/**
	 * Returns null, never an empty array, when there is no manager, no entry, or no entry left
	 * after filtering.
	 */
	private StateEntry[] collectEntries() {
		if (stateManager == null)
			return null;

		StateEntry[] entries = stateManager.getEntries();
		if (entries.length == 0)
			return null;

		ArrayList<StateEntry> entryList = new ArrayList<StateEntry>(entries.length);

		for (StateEntry entry : entries) {
			Status result = entry.getState();
			if (result.getMessage() != null) {
				// Identity check: only the SUPPRESSIBLE instance itself is hidden.
				if (filterSuppressible && result == SimpleStatus.SUPPRESSIBLE)
					continue;

				entryList.add(entry);
			}
		}

		if (entryList.isEmpty())
			return null;

		// Copies only when something was dropped; otherwise the array from getEntries is returned
		// as is, and refresh sorts that array in place.
		if (entryList.size() < entries.length)
			entries = entryList.toArray(new StateEntry[entryList.size()]);

		return entries;
	}

	/**
	 * Strips one trailing colon, so label "Name:" gives "Name". Returns "" when no label points at
	 * the component.
	 */
	private String getLabelText(Component c) {
		JLabel label = findLabelFor(c);
		if (label == null)
			return ""; //$NON-NLS-1$

		String text = label.getText();
		if (text.endsWith(":")) //$NON-NLS-1$
			text = text.substring(0, text.length() - 1);

		return text;
	}

	/**
	 * Returns the first JLabel whose labelFor is c, checking the children of each ancestor up to
	 * the enclosing Window or Applet. Returns null if none matches.
	 */
	private JLabel findLabelFor(Component c) {
		// special handling for JComboBox:
		//   if component is JTextField, must get combobox itself to match JLabel.labelFor
		if (c instanceof JTextField && c.getParent() instanceof JComboBox)
			//noinspection AssignmentToMethodParameter
			c = c.getParent();

		Container parent = c.getParent();
		// search all parents, not only direct parent, because label and component
		// may be in different panels (e.g. scroll pane around text area)
		while (parent != null) {
			int componentCount = parent.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				Component child = parent.getComponent(i);
				if (child instanceof JLabel) {
					JLabel label = (JLabel) child;
					// must match labelFor component
					if (label.getLabelFor() == c)
						return label;
				}
			}

			// do not search outside of window/applet
			if (parent instanceof Window || parent instanceof Applet)
				break;

			parent = parent.getParent();
		}

		return null;
	}

	/**
	 * The same refreshPending holder is passed on every change, so state changes share one pending
	 * refresh.
	 */
	public void stateChanged(ChangeEvent e) {
		StringUtils.invokeLaterOnce(refreshPending, refreshTask);
	}

	public void propertyChange(PropertyChangeEvent e) {
		// update label foregrounds
		updateForeground();
	}
}
