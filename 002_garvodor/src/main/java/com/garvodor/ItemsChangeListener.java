/*
 * Callback that receives the selected component ids and an active-item flag.
 */
package com.garvodor;

interface ItemsChangeListener
{
	public void onItemsChanged( ComponentId[] selectedItems, boolean activeItem );
}
