package com.garvodor;

import java.awt.event.ActionEvent;

public class SetCommonValueAction
	extends AbstractSpecAction
{
	public SetCommonValueAction( ContainerHandler listTable, boolean forward ) {
		super( listTable, forward );

		GridBagSupport.applyStyle( this, 2304 );

		// determine if a common item exists
		int[] indices = getIndices();
		if( indices.length == 0 ) {
			// no selection at all
			setEnabled( false );
			return;
		}

		// if all selected items are equal, but one of them is null,
		// then action is enabled
		boolean allEqual = true;
		boolean atLeastOneNull = false;
		Object commonItem = null;
		for( int i : indices ) {
			Object item = getItemAt( i ).getExtra();

			if( item == null )
				atLeastOneNull = true;

			if( commonItem == null )
				commonItem = item;
			else if( item != null && !item.equals( commonItem ) ) {
				allEqual = false;
				break;
			}
		}

		setEnabled( allEqual && atLeastOneNull );
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// before taking any action, check whether buisy
		if( !designer.isEditable() )
			return;

		int[] selectedRows = getIndices();

		// With fewer than two lines selected, a message is shown instead.
		if( selectedRows.length <= 1 ) {
			String msg = GridBagSupport.getString( primary ? 2312 : 2314 );
			Dialogs.showMessage(
				NodeFactory.unwrapContainer( container.getView() ),
				GridBagSupport.getString( primary ? 2310 : 2311 ),
				msg );
			return;
		}

		// look for item that is used
		Object commonItem = null;
		for( int i : selectedRows ) {
			Object item = getItemAt( i ).getExtra();
			if( item != null ) {
				commonItem = item;
				break;
			}
		}

		// if no item used, find first unused item
		if( commonItem == null ) {
			int index0 = ((AbstractLayoutDesigner) container).getStartIndex();
			int count = getCount();
			// Tries n = 1, 2 and so on until createItem(n) appears in no item; with items 1, 2 and
			// 4 this picks 3. The loop ends only if createItem returns distinct values for
			// distinct n.
			for( int n = 1;; n++ ) {
				// create numeric item for index n
				Object commonItem2 = createItem( n );

				// check whether item is unused
				boolean unused = true;
				for( int i = index0; i < count + index0; i++ ) {
					Object item = getItemAt( i ).getExtra();
					if( StringUtils.safeEquals( item, commonItem2 ) ) {
						unused = false;
						break;
					}
				}

				// if unused, then use it
				if( unused ) {
					commonItem = commonItem2;
					break;
				}
			}
		}

		// set items at selected indices to common item
		container.beginUpdate();
		for( int i : selectedRows ) {
			ComponentItem item = getItemAt( i );
			setItemAt( i, new ComponentItem( item.getValue(), item.isFlag(), commonItem ) );
		}
		container.endUpdate();
	}

	/**
	 * Subclasses override this to create a different kind of value for index n.
	 */
	protected Object createItem( int n ) {
		return Integer.valueOf( n );
	}
}
