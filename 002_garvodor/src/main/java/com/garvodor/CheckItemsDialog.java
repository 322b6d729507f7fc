/*
 * Shows a resizable JFace dialog that lists file entries in a checkable table, with every row
 * checked at first and option checkboxes above it. The caller fills sourceItems, itemLabels,
 * showOverwriteOptions and the four boolean flags before opening. When OK is pressed, the dialog
 * copies the checkbox states back into those flags and collects the checked rows into
 * selectedItems before the dialog closes. A status label shows how many rows are checked, and OK
 * is disabled while that count is zero. Select All and Deselect All buttons sit in front of the
 * standard buttons in the button bar.
 */
package com.garvodor;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

class CheckItemsDialog
	extends Dialog
{
	/**
	 * Custom button IDs passed to createButton; buttonPressed handles them itself and then hands
	 * them to super, which has no action for them.
	 */
	private static final int SELECT_ALL_ID = 100;
	private static final int DESELECT_ALL_ID = 101;

	private Label statusLabel;
	/**
	 * Both overwrite buttons stay null unless showOverwriteOptions was true when the dialog area
	 * was built, which is why each use checks overwriteButton first.
	 */
	Button overwriteButton;
	Button overwriteAllButton;
	private Button firstOptionButton;
	private Button secondOptionButton;
	private Table itemTable;

	/**
	 * Parallel arrays: table row i shows sourceItems[i] and puts itemLabels[i] in the third
	 * column, so itemLabels needs at least as many elements as sourceItems.
	 */
	FileEntry[] sourceItems;
	String[] itemLabels;
	/**
	 * Stays null until OK is pressed, then holds the checked entries in table order.
	 */
	FileEntry[] selectedItems;
	boolean showOverwriteOptions;

	/**
	 * Each flag sets the initial state of its checkbox and is overwritten with that checkbox's
	 * state on OK; after Cancel it keeps the value the caller set.
	 */
	boolean overwriteSelected;
	boolean overwriteAllSelected;
	boolean firstOptionSelected;
	boolean secondOptionSelected;

	CheckItemsDialog( Shell parent ) {
		super( parent );
		setShellStyle( getShellStyle() | SWT.RESIZE );
	}

	@Override
	protected void configureShell( Shell newShell ) {
		super.configureShell( newShell );
		newShell.setText( ConversionStrings.getString( 256 ) );
	}

	void updateSelectionCount() {
		int checked = 0;
		for( TableItem ti : itemTable.getItems() ) {
			if( ti.getChecked() )
				checked++;
		}
		updateStatus( checked );
	}

	private void updateStatus( int checked ) {
		statusLabel.setText( ConversionStrings.format( 257, new Object[] { Integer.valueOf( checked ) } ) );

		// The button bar is created after the dialog area. On the first call, from
		// createItemsArea(), the OK button does not exist yet, hence the null check.
		Button okButton = getButton( IDialogConstants.OK_ID );
		if( okButton != null )
			okButton.setEnabled( checked > 0 );
	}

	@Override
	protected Control createDialogArea( Composite parent ) {
		Composite area = (Composite) super.createDialogArea( parent );
		createItemsArea( area );

		if( overwriteButton != null ) {
			overwriteButton.setSelection( overwriteSelected );
			overwriteAllButton.setSelection( overwriteAllSelected );
			overwriteAllButton.setEnabled( overwriteSelected );
		}
		firstOptionButton.setSelection( firstOptionSelected );
		secondOptionButton.setSelection( secondOptionSelected );

		applyDialogFont( area );
		return area;
	}

	private Control createItemsArea( Composite parent ) {
		Composite area = new Composite( parent, SWT.NONE );
		GridDataFactory.fillDefaults().grab( true, true ).applyTo( area );

		statusLabel = new Label( area, SWT.NONE );
		// Every row is created checked further down, so the initial count is sourceItems.length
		// even though the table does not exist yet at this point.
		updateStatus( sourceItems.length );
		// empty label used as vertical space
		new Label( area, SWT.NONE );

		if( showOverwriteOptions ) {
			overwriteButton = new Button( area, SWT.CHECK );
			overwriteButton.setText( ConversionStrings.getString( 258 ) );
			overwriteButton.addSelectionListener( new EnabledSelectionListener( this ) );

			overwriteAllButton = new Button( area, SWT.CHECK );
			overwriteAllButton.setText( ConversionStrings.getString( 259 ) );
		}

		firstOptionButton = new Button( area, SWT.CHECK );
		firstOptionButton.setText( ConversionStrings.getString( 260 ) );
		secondOptionButton = new Button( area, SWT.CHECK );
		secondOptionButton.setText( ConversionStrings.getString( 261 ) );

		// empty label used as vertical space
		new Label( area, SWT.NONE );

		// dialog description label
		Label descriptionLabel = new Label( area, SWT.NONE );
		descriptionLabel.setText( ConversionStrings.getString( 266 ) );

		// items
		itemTable = new Table( area, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER );
		itemTable.setHeaderVisible( true );
		itemTable.addSelectionListener( new TableSelectionListener( this ) );
		GridDataFactory.fillDefaults().grab( true, true ).hint( -1, 400 ).applyTo( itemTable );

		TableColumn fileColumn = new TableColumn( itemTable, SWT.NONE );
		fileColumn.setText( ConversionStrings.getString( 267 ) );

		TableColumn formModelVersionColumn = new TableColumn( itemTable, SWT.NONE );
		formModelVersionColumn.setText( ConversionStrings.getString( 268 ) );

		TableColumn targetColumn = new TableColumn( itemTable, SWT.NONE );
		targetColumn.setText( ConversionStrings.getString( 269 ) );

		for( int i = 0; i < sourceItems.length; i++ ) {
			TableItem item = new TableItem( itemTable, SWT.NONE );
			item.setChecked( true );
			item.setText( 0, sourceItems[i].getName() );
			item.setText( 1, sourceItems[i].getParent().getPath() );
			item.setText( 2, itemLabels[i] );
		}
		fileColumn.pack();
		formModelVersionColumn.pack();
		targetColumn.pack();

		area.setLayout( new GridLayout() );
		return area;
	}

	@Override
	protected void createButtonsForButtonBar( Composite parent ) {
		// add buttons in front
		createButton( parent, SELECT_ALL_ID, "&Select All", false );
		// Dialog.createButton adds one grid column for each button it creates; the increment that
		// follows adds one more column for the glue label, which separates these two buttons from
		// the OK and Cancel buttons that super creates afterwards.
		createButton( parent, DESELECT_ALL_ID, "&Deselect All", false );
		((GridLayout)parent.getLayout()).numColumns++;

		// empty label that is used as glue between left and right buttons
		new Label( parent, SWT.NONE );

		super.createButtonsForButtonBar( parent );
	}

	@Override
	protected void buttonPressed( int buttonId ) {
		switch( buttonId ) {
			case SELECT_ALL_ID:
			case DESELECT_ALL_ID:
				boolean selectAll = (buttonId == SELECT_ALL_ID);
				TableItem[] tableItems = itemTable.getItems();
				for( TableItem ti : tableItems )
					ti.setChecked( selectAll );
				updateStatus( selectAll ? sourceItems.length : 0 );
				break;

			// Widget states are copied into fields here because super.buttonPressed then closes
			// the dialog and disposes the widgets, after which callers can only read the fields.
			case IDialogConstants.OK_ID:
				// detect selected items
				if( overwriteButton != null ) {
					overwriteSelected = overwriteButton.getSelection();
					overwriteAllSelected = overwriteAllButton.getSelection();
				}
				firstOptionSelected = firstOptionButton.getSelection();
				secondOptionSelected = secondOptionButton.getSelection();
				TableItem[] items = itemTable.getItems();
				ArrayList<FileEntry> selectedList = new ArrayList<>( items.length );
				// Rows were created in sourceItems order and nothing here reorders them, so row
				// index i maps back to sourceItems[i].
				for( int i = 0; i < items.length; i++ ) {
					if( items[i].getChecked() )
						selectedList.add( sourceItems[i] );
				}
				selectedItems = selectedList.toArray( new FileEntry[selectedList.size()] );
				break;
		}

		// For OK and Cancel the base class closes the dialog; the custom IDs also reach it but
		// trigger nothing there.
		super.buttonPressed( buttonId );
	}
}
