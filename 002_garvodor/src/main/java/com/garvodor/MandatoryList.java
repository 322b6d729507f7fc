package com.garvodor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicListUI;

/**
 * {@link JList} with enforcing of selection, if {@link #setMandatory mandatory} is true.
 *
 * Shows a visual feedback if there is no selection in the list.
 */
public class MandatoryList<E> extends JList<E>
{
	private boolean mandatory;
	private boolean selectionWhenHidden = true;
	private boolean inToolTipText;

	private ListSelectionListener selectionListener;
	private HierarchyListener hierarchyListener;

	public MandatoryList() {
		init();
	}

	public MandatoryList(E[] listData) {
		super(listData);
		init();
	}

	public MandatoryList(Vector<E> listData) {
		super(listData);
		init();
	}

	public MandatoryList(ListModel<E> dataModel) {
		super(dataModel);
		init();
	}

	/**
	 * Installs the shared renderer, puts a drag selection handler in front of the list UI's mouse
	 * motion handler, and repaints the selection on focus changes.
	 */
	private void init() {
		setCellRenderer(DesignListCellRenderer.getSharedRenderer());

		// insert the drag selection handler right before the list UI's own mouse motion handler
		MouseMotionListener[] mouseMotionListeners = getMouseMotionListeners();
		// All listeners are removed first so that re-adding them keeps their original order;
		// adding the drag handler alone would append it after the UI handler.
		for(MouseMotionListener l : mouseMotionListeners)
			removeMouseMotionListener(l);
		for(MouseMotionListener l : mouseMotionListeners) {
			// The class name check covers UIs whose handler is BasicListUI's private Handler
			// class, which instanceof cannot name. If no handler matches, no drag handler is
			// added.
			if(l instanceof BasicListUI.MouseInputHandler || l.getClass().getName().equals("javax.swing.plaf.basic.BasicListUI$Handler"))
				addMouseMotionListener(new ListDragSelectionHandler(this));
			addMouseMotionListener(l);
		}

		addFocusListener(new SelectionRepaintFocusListener(this));
	}

	public @Override void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateSelectionState();
	}

	public @Override String getToolTipText(MouseEvent event) {
		// The flag is true only for the duration of the super call, and finally resets it even if
		// the call throws.
		inToolTipText = true;
		try {
			return super.getToolTipText(event);
		} finally {
			inToolTipText = false;
		}
	}

	/**
	 * Return whether the caller is {@link #getToolTipText(MouseEvent)}.
	 */
	public boolean isInToolTipText() {
		return inToolTipText;
	}

	/**
	 * Return whether one item must always be selected.
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * Set whether one item must always be selected.
	 *
	 * If set to {@code true} and there is no selection, the first line is marked with an error status.
	 */
	public void setMandatory(boolean mandatory) {
		// The status is updated before the listeners change, so turning mandatory on with an empty
		// selection marks item 0 at once.
		boolean oldMandatory = this.mandatory;
		this.mandatory = mandatory;
		updateSelectionState();
		updateListeners();
		firePropertyChange("mandatory", oldMandatory, mandatory);
	}

	/**
	 * Return whether indicate missing selection also if not in visible hierarchy.
	 *
	 * Default is true.
	 */
	public boolean isSelectionWhenHidden() {
		return selectionWhenHidden;
	}

	/**
	 * Set whether indicate missing selection also if not in visible hierarchy.
	 *
	 * If set to {@code false}, the missing selection check is done only while the list is showing (in the hierarchy).
	 * That means, if the list is not showing, the missing selection check is suspended and resumed as soon as the list
	 * begins showing the next time.
	 */
	public void setSelectionWhenHidden(boolean selectionWhenHidden) {
		this.selectionWhenHidden = selectionWhenHidden;
		updateSelectionState();
		updateListeners();
	}

	/**
	 * Each listener is added at most once, guarded by its null field. Clearing mandatory removes
	 * both and nulls the fields, so a later setMandatory(true) adds them again.
	 */
	private void updateListeners() {
		if(mandatory) {
			// add selection listener
			if(selectionListener == null) {
				selectionListener = e -> {
					// Events sent while the selection is still adjusting are ignored, so the
					// status changes only once the selection has settled.
					if(e.getValueIsAdjusting())
						return;
					updateSelectionState();
				};
				addListSelectionListener(selectionListener);
			}

			// add showing listener in the hierarchy
			if(!selectionWhenHidden && hierarchyListener == null) {
				hierarchyListener = e -> {
					// Only showing changes matter here, because isEnforcingSelection depends on
					// isShowing().
					if((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
						updateSelectionState();
				};
				addHierarchyListener(hierarchyListener);
			}
		} else {
			// remove listeners
			if(selectionListener != null) {
				removeListSelectionListener(selectionListener);
				selectionListener = null;
			}
			if(hierarchyListener != null) {
				removeHierarchyListener(hierarchyListener);
				hierarchyListener = null;
			}
		}
	}

	/**
	 * Return whether selection is enforced.
	 *
	 * Selection is enforced if mandatory is true, this component is enabled
	 * (not disabled), nothing is selected and:
	 * <ul>
	 * <li>{@link #selectionWhenHidden} is true
	 * <li><b>or</b> this component is visible in hierarchy (showing)
	 * </ul>
	 */
	private boolean isEnforcingSelection() {
		return mandatory && isEnabled() && (isShowing() || selectionWhenHidden) && !hasSelection();
	}

	boolean hasSelection() {
		// getSelectedIndex() returns -1 when nothing is selected.
		return getSelectedIndex() >= 0;
	}

	/**
	 * The error status always goes on item 0, whatever the list size. Every other state clears it.
	 */
	void updateSelectionState() {
		if(isEnforcingSelection())
			SelectionHighlighter.setItemStatus(this, 0, Status2.ERROR);
		else
			SelectionHighlighter.clearItemStatus(this, 0);
	}
}
