package com.garvodor;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * Action on the properties selected in a property table (e.g. restore default value, remove
 * binding). It is enabled if it applies to the selected properties and performs on each
 * property it applies to.
 */
public abstract class BaseAction2
	extends SharedAction
{
	private DesignContext designer;
	private JComponent table;
	private TableModel model;
	private int[] rows;
	private BindingHandle[] items = new BindingHandle[0];

	public BaseAction2() {
	}

	/**
	 * @param flags see {@link SharedAction} (e.g. 1 for a check box action)
	 */
	public BaseAction2( int flags ) {
		super( flags );
	}

	/**
	 * Binds the action to a designer and the table that shows its properties.
	 */
	public void bind( DesignContext designer, JComponent table ) {
		this.designer = designer;
		this.table = table;
	}

	/**
	 * Sets the selected rows and their properties, and updates the enabled state.
	 */
	public void update( TableModel model, int[] rows, BindingHandle[] items ) {
		this.model = model;
		this.rows = rows;
		this.items = (items != null) ? items : new BindingHandle[0];
		setEnabled( isEnabledForItems() );
	}

	private boolean isEnabledForItems() {
		Boolean all = isEnabledForAll( items );
		if( all != null )
			return all;
		for( BindingHandle item : items ) {
			if( isEnabledFor( item ) )
				return true;
		}
		return false;
	}

	/**
	 * Whether the action is enabled for all the items together; null to ask each item.
	 */
	protected Boolean isEnabledForAll( BindingHandle[] items ) {
		return null;
	}

	/**
	 * Whether the action applies to the property (a toggle action also updates its selection).
	 */
	protected abstract boolean isEnabledFor( BindingHandle item );

	/**
	 * Performs the action on a property it applies to.
	 */
	protected abstract void performFor( BindingHandle item, ActionEvent e );

	@Override
	public void actionPerformed( ActionEvent e ) {
		for( BindingHandle item : items.clone() ) {
			if( isEnabledFor( item ) )
				performFor( item, e );
		}
	}
}
