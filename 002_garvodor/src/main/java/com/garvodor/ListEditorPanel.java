/*
 * A panel that pairs a list component, made by the subclass in createList, with move up, move
 * down, add, edit and remove buttons. Each button and its key on the list (Insert, Delete,
 * Ctrl+Up, Ctrl+Down) share one Action, so updateActionStates enables or disables both together.
 * Subclasses supply the list content, selection access, and the add, edit, remove and single-item
 * move operations. moveUp and moveDown build multi-selection moves from moveItem and the gap
 * searches in indexOfFirstGap and indexOfLastGap. initComponents must run before createList
 * because the list is placed into the scroll pane that initComponents creates.
 */
package com.garvodor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a JList (or other list-like components) to edit a list of something.
 * Below it are buttons to move up or down, add, edit and remove.
 * The content of the list must be implemented by the derived classes.
 */
public abstract class ListEditorPanel<L extends JComponent, V>
	extends JPanel
{
	private static final String addKey = "add";
	private static final String removeKey = "remove";
	private static final String moveUpKey = "moveUp";
	private static final String moveDownKey = "moveDown";

	/**
	 * Set once in the constructor from createList. Because that call happens inside this
	 * superclass constructor, the subclass's own field initializers have not run yet when
	 * createList executes.
	 */
	protected L list;

	private final Action addAction;
	final Action editAction;
	private final Action removeAction;
	private final Action moveUpAction;
	private final Action moveDownAction;

	public ListEditorPanel() {
		initComponents();

		list = createList();
        scrollPane.setViewportView(list);

		addAction = new ListEditorAddAction( this );
		editAction = new ListEditorEditAction( this );
		removeAction = new ActionWhenVisible( this );
		moveUpAction = new ListEditorMoveUpAction( this );
		moveDownAction = new ListEditorMoveDownAction( this );

		// key bindings: insert adds, delete removes
		// move shortcut: ctrl+up/down
		KeyStroke moveUp = KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.CTRL_DOWN_MASK );
		KeyStroke moveDown = KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.CTRL_DOWN_MASK );
		// getInputMap returns the WHEN_FOCUSED map, so these keys act only while the list itself
		// has focus.
		InputMap inputMap = list.getInputMap();
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), addKey );
		inputMap.put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), removeKey );
		inputMap.put( moveUp, moveUpKey );
		inputMap.put( moveDown, moveDownKey );
		ActionMap actionMap = list.getActionMap();
		actionMap.put( addKey, addAction );
		actionMap.put( removeKey, removeAction );
		actionMap.put( moveUpKey, moveUpAction );
		actionMap.put( moveDownKey, moveDownAction );

		// add shortcut to tooltips
		moveUpButton.setToolTipText( moveUpButton.getToolTipText() + " (" + SwingHelper.getKeyStrokeText( moveUp ) + ")" );
		moveDownButton.setToolTipText( moveDownButton.getToolTipText() + " (" + SwingHelper.getKeyStrokeText( moveDown ) + ")" );

		list.addMouseListener( new ListEditorMouseListener( this ) );

		addButton.addActionListener( addAction );
		editButton.addActionListener( editAction );
		removeButton.addActionListener( removeAction );
		moveUpButton.addActionListener( moveUpAction );
		moveDownButton.addActionListener( moveDownAction );

		// Runs once so the buttons start out matching the initial list; later changes to the list
		// need explicit calls.
		updateActionStates();
	}

	@Override
	public boolean isEnabled() {
		return SwingHelper.isSynthComponentState( super.isEnabled() );
	}

	@Override
	public void setEnabled( boolean enabled ) {
		// The list is enabled or disabled along with the panel, and the actions are refreshed
		// because updateActionStates reads isEnabled.
		super.setEnabled( enabled );
		list.setEnabled( enabled );
		updateActionStates();
	}

	public L getList() {
		return list;
	}

	protected abstract L createList();

	public abstract int getItemCount();
	public abstract V[] getValues();
	public abstract void setValues( V[] values );

	public abstract boolean isEmpty();
	public abstract boolean isSelected( int index );
	public abstract int[] getSelectedIndices();
	public abstract void setSelectedIndices( int[] selectedIndices );

	protected boolean canAdd() { return true; }
	/**
	 * Editing needs exactly one selected item.
	 */
	protected boolean canEdit() { return getSelectedIndices().length == 1; }
	protected boolean canRemove() { return !isEmpty(); }
	/**
	 * True when some selected item is not already packed at the top: with selection {0,1,3} the
	 * gap search returns 2, while {0,1,2} returns -1 and nothing can move.
	 */
	protected boolean canMoveUp() { return getItemCount() > 1 && indexOfFirstGap( getSelectedIndices(), 0 ) >= 0; }
	/**
	 * Mirror of canMoveUp at the bottom: with 5 items, {3,4} returns -1, while {1,4} returns 0.
	 */
	protected boolean canMoveDown() { int n = getItemCount(); return n > 1 && indexOfLastGap( getSelectedIndices(), n ) >= 0; }

	protected abstract void onAdd();
	protected abstract void onEdit();
	protected abstract void onRemove();
	protected abstract void moveItem( int from, int to );

	/**
	 * Only items from the first gap onward move; items already packed at index 0 stay put. The
	 * indices are expected in ascending order, so each item steps into a slot held by an
	 * unselected item. Example: selection {0,1,3,5} has its gap at position 2, so items 3 and 5
	 * move to 2 and 4, and the new selection is {0,1,2,4}.
	 */
	protected void moveUp() {
		int[] selectedIndices = getSelectedIndices();
		int i = indexOfFirstGap( selectedIndices, 0 );
		if( i < 0 )
			return;

		// move selected items
		for( int j = i; j < selectedIndices.length; j++ )
			moveItem( selectedIndices[j], selectedIndices[j] - 1 );

		// adjust indices
		for( int j = i; j < selectedIndices.length; j++ )
			selectedIndices[j]--;

		// update list and selection
		setSelectedIndices( selectedIndices );
	}

	/**
	 * Items up to the last gap move, from highest to lowest, so a moving item never lands on a
	 * selected item that has not moved yet. Example with 6 items and selection {0,2,4,5}: the last
	 * gap is at position 1 (value 2), so items 2 and 0 move to 3 and 1, and the new selection is
	 * {1,3,4,5}.
	 */
	protected void moveDown() {
		int[] selectedIndices = getSelectedIndices();
		int i = indexOfLastGap( selectedIndices, getItemCount() );
		if( i < 0 )
			return;

		// move selected items
		for( int j = i; j >= 0; j-- )
			moveItem( selectedIndices[j], selectedIndices[j] + 1 );

		// adjust indices
		for( int j = 0; j <= i; j++ )
			selectedIndices[j]++;

		// update list and selection
		setSelectedIndices( selectedIndices );
	}

	protected void updateActionStates() {
		// Each action and its button get the same flag: the panel must be enabled and the matching
		// can check must pass.
		boolean enabled = isEnabled() && canAdd();
		addAction.setEnabled( enabled );
		addButton.setEnabled( enabled );

		enabled = isEnabled() && canEdit();
		editAction.setEnabled( enabled );
		editButton.setEnabled( enabled );

		enabled = isEnabled() && canRemove();
		removeAction.setEnabled( enabled );
		removeButton.setEnabled( enabled );

		enabled = isEnabled() && canMoveUp();
		moveUpAction.setEnabled( enabled );
		moveUpButton.setEnabled( enabled );

		enabled = isEnabled() && canMoveDown();
		moveDownAction.setEnabled( enabled );
		moveDownButton.setEnabled( enabled );
	}

	public boolean isAddVisible() {
		return addButton.isVisible();
	}

	public void setAddVisible( boolean visible ) {
		addButton.setVisible( visible );
	}

	public boolean isEditVisible() {
		return editButton.isVisible();
	}

	public void setEditVisible( boolean visible ) {
		editButton.setVisible( visible );
	}

	public boolean isRemoveVisible() {
		return removeButton.isVisible();
	}

	public void setRemoveVisible( boolean visible ) {
		removeButton.setVisible( visible );
	}

	public boolean isMoveVisible() {
		// The pair's visibility is read from the up button alone; setMoveVisible keeps both
		// buttons in step.
		return moveUpButton.isVisible();
	}

	public void setMoveVisible( boolean visible ) {
		moveUpButton.setVisible( visible );
		moveDownButton.setVisible( visible );
	}

	public void addExtraComponent( JComponent component ) {
		// Inserting right after the spacer in the container's order puts the component in the
		// button row just before Add, with the same minimum width as the buttons.
		add( component, "cell 0 1,wmin button", getComponentZOrder( buttonSpacer ) + 1 );
	}

	public void removeExtraComponent( JComponent component ) {
		remove( component );
	}

	public char getAddMnemonic() {
		// The int key code is cast directly, so a letter mnemonic comes back as its upper-case
		// character, since key codes for letters equal those characters.
		return (char) addButton.getMnemonic();
	}

	public void setAddMnemonic( char mnemonic ) {
		addButton.setMnemonic( mnemonic );
	}

	public char getEditMnemonic() {
		return (char) editButton.getMnemonic();
	}

	public void setEditMnemonic( char mnemonic ) {
		editButton.setMnemonic( mnemonic );
	}

	public char getRemoveMnemonic() {
		return (char) removeButton.getMnemonic();
	}

	public void setRemoveMnemonic( char mnemonic ) {
		removeButton.setMnemonic( mnemonic );
	}

	@Override
	public void requestFocus() {
		// Focus requests on the panel go to the list, where the key bindings live.
		list.requestFocus();
	}

	/**
	 * Returns the position in selectedIndices of the first entry that breaks a run of consecutive
	 * values starting at compareVal. It returns -1 if the array is empty or the whole array forms
	 * such a run. For example, {2,3} with compareVal 0 returns 0 because the first value is not 0.
	 */
	public static int indexOfFirstGap( int[] selectedIndices, int compareVal ) {
		if( selectedIndices.length == 0 )
			return -1;
		if( selectedIndices[0] != compareVal )
			return 0;

		for( int i = 0; i < selectedIndices.length; i++ ) {
			if( selectedIndices[i] != compareVal + i )
				return i;
		}
		return -1;
	}

	/**
	 * Mirror of indexOfFirstGap from the end, for a run ending at compareVal - 1. With compareVal
	 * 5, {2,4} returns 0 and {3,4} returns -1.
	 */
	public static int indexOfLastGap( int[] selectedIndices, int compareVal ) {
		if( selectedIndices.length == 0 )
			return -1;
		int i = selectedIndices.length - 1;
		if( selectedIndices[i] != compareVal - 1 )
			return i;

		for( int j = i, k = compareVal - 1; j >= 0; j--, k-- ) {
			if( selectedIndices[j] != k )
				return j;
		}
		return -1;
	}

	private void initComponents() {
		// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents  @formatter:off
		scrollPane = new TableScrollPane();
		moveUpButton = new ChooseButton();
		moveDownButton = new ChooseButton();
		buttonSpacer = new JPanel(null);
		addButton = new ChooseButton();
		editButton = new ChooseButton();
		removeButton = new ChooseButton();

		//======== this ========
		setLayout(new MigLayout(
			"insets fw",
			// columns
			"[grow,fill]",
			// rows
			"[grow,fill][center]"));

		//======== scrollPane ========
		{
			add(scrollPane, "cell 0 0,growy");
		}

		//---- moveUpButton ----
		moveUpButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/move_up.svg;16x16"));
		moveUpButton.setToolTipText("Move Up");
		moveUpButton.setSquare(true);
		add(moveUpButton, "cell 0 1");

		//---- moveDownButton ----
		moveDownButton.setIcon(IconLoader.loadIcon("com/formdev/toolkit/resources/actions/move_down.svg;16x16"));
		moveDownButton.setSquare(true);
		moveDownButton.setToolTipText("Move Down");
		add(moveDownButton, "cell 0 1");
		// The growing spacer separates the move buttons from the add, edit and remove buttons in
		// the shared second row.
		add(buttonSpacer, "cell 0 1,growx");

		//---- addButton ----
		addButton.setTextWithMnemonic("&Add...");
		add(addButton, "cell 0 1,wmin button");

		//---- editButton ----
		editButton.setTextWithMnemonic("&Edit...");
		add(editButton, "cell 0 1,wmin button");

		//---- removeButton ----
		removeButton.setTextWithMnemonic("&Remove");
		add(removeButton, "cell 0 1,wmin button");
		// JFormDesigner - End of component initialization  //GEN-END:initComponents  @formatter:on
	}

	// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables
	private TableScrollPane scrollPane;
	ChooseButton moveUpButton;
	ChooseButton moveDownButton;
	private JPanel buttonSpacer;
	ChooseButton addButton;
	ChooseButton editButton;
	ChooseButton removeButton;
	// JFormDesigner - End of variables declaration  //GEN-END:variables
}
