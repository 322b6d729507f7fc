package com.garvodor;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

//---- class NavigatorPanel -----------------------------------------------

/**
 * Base class for row/column navigator panels.
 */
public abstract class NavigatorPanel
	extends JPanel
	implements UndoableSelection
{
	protected IndexNavigator selection;
	protected int index;

	protected JLabel firstLabel;
	protected JLabel secondLabel;
	protected HintTextField indexField;
	protected ChooseButton previousButton;
	protected ChooseButton nextButton;

	protected final String previousTooltipFormat;
	protected final String nextTooltipFormat;


	/** can only be used by sub-classes of NavigatorPanel */
	protected NavigatorPanel() {
		// Must run first because it creates the buttons whose tooltips are read below.
		initComponents();

		// remember tooltips for later update in updateLabels()
		previousTooltipFormat = previousButton.getToolTipText();
		// Both tooltips are MessageFormat patterns; updateLabels() passes the axis name as
		// argument 0 and the key stroke text as argument 1.
		nextTooltipFormat = nextButton.getToolTipText();

		// react on button clicks
		previousButton.addActionListener( e -> {
			selection.moveToFirst();
		} );
		nextButton.addActionListener( e -> {
			selection.moveToLast();
		} );

		// initially enable buttons as needed
		updateEnabled();

		// Deferred through the event queue instead of being called here. When the panel is
		// constructed on the event thread, subclass construction has finished before onShown()
		// runs.
		EventQueue.invokeLater( this::onShown );
	}
	
	protected abstract void initComponents();

	protected abstract void onShown();

	/**
	 * The indexed navigator used to select indexed items (rows or columns).
	 *
	 * @return navigator to select rows or columns
	 */
	@Override
	public IndexNavigator getSelection()
	{
		return selection;
	}

	@Override
	public void setSelection( IndexNavigator newSelection )
	{
		selection = newSelection;
		updateEnabled();
	}

	@Override
	public int getSelectionIndex()
	{
		return index;
	}

	@Override
	public void setSelectionIndex( int newIndex )
	{
		// Updates only the index, the text field and the button state; the navigator itself is not
		// moved.
		index = newIndex;
		indexField.setText( Integer.toString( newIndex ) );

		updateEnabled();
	}

	/** updates the enabled state of the buttons on an action */
	protected void onAction( ActionEvent e )
	{
		updateEnabled();
	}

	/**
	 * Update all labels with texts fitting for the currently selected axis
	 * (row or column).
	 *
	 * @param selectCols true to show column labels
	 */
	protected void updateLabels( boolean selectCols, boolean hasSelectedIndex ) {
		// show/hide labels and buttons
		firstLabel.setVisible( selectCols && hasSelectedIndex );
		// firstLabel shows only for columns and secondLabel only for rows. All index controls are
		// hidden when no index is selected.
		secondLabel.setVisible( !selectCols && hasSelectedIndex );
		indexField.setVisible( hasSelectedIndex );
		previousButton.setVisible( hasSelectedIndex );
		nextButton.setVisible( hasSelectedIndex );

		// update button icons
		previousButton.setIcon( IconLoader.loadIcon(
			selectCols ? "com/formdev/toolkit/resources/actions/nav_left.svg;16x16"
			           : "com/formdev/toolkit/resources/actions/nav_up.svg;16x16" ) );
		nextButton.setIcon( IconLoader.loadIcon(
			selectCols ? "com/formdev/toolkit/resources/actions/nav_right.svg;16x16"
			           : "com/formdev/toolkit/resources/actions/nav_down.svg;16x16" ) );

		// update button tooltips
		String dimString = selectCols ? "Column" : "Row";
		KeyStroke previousKeyStroke =
			selectCols ? AbstractLayoutDesigner.PREV_COLUMN_KEY : AbstractLayoutDesigner.PREV_ROW_KEY;
		KeyStroke nextKeyStroke =
			selectCols ? AbstractLayoutDesigner.NEXT_COLUMN_KEY : AbstractLayoutDesigner.NEXT_ROW_KEY;

		previousButton.setToolTipText( MessageFormat.format( previousTooltipFormat,
				dimString, SwingHelper.getKeyStrokeText( previousKeyStroke ) ) );
		nextButton.setToolTipText( MessageFormat.format( nextTooltipFormat,
				dimString, SwingHelper.getKeyStrokeText( nextKeyStroke ) ) );
	}

	/**
	 * Does nothing while selection is null, so calls made before setSelection() are harmless. For
	 * example, with first index 1 and last index 5, hasNext stays true while index < 5. When
	 * hasLast() is true, previous follows hasNext and next follows hasPrevious.
	 */
	protected void updateEnabled() {
		if( selection != null ) {
			boolean hasPrevious = index > selection.getFirstIndex();
			boolean hasNext = index < selection.getLastIndex() + selection.getFirstIndex() - 1;

			if( selection.hasLast() ) {
				previousButton.setEnabled( hasNext );
				nextButton.setEnabled( hasPrevious );
			} else {
				previousButton.setEnabled( hasPrevious );
				nextButton.setEnabled( hasNext );
			}
		}
	}
}
