package com.garvodor;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

/**
 * An action of the properties table's context menu. Before the menu shows, the table sets the
 * designer, the table and the selected rows; the action then works on each selected property
 * that it applies to.
 */
@SuppressWarnings("serial")
public abstract class ContextAwareAction
	extends BaseAction
{
	/** the designer of the properties table */
	protected DesignContext model;
	protected JTable table;
	protected Object tableModel;
	protected int[] rows;
	protected BindingHandle[] handles;

	public ContextAwareAction() {
	}

	/**
	 * @param type the kind of menu item (BaseAction.TYPE_NORMAL, TYPE_CHECKBOX, TYPE_RADIO)
	 */
	public ContextAwareAction( int type ) {
		super( type );
	}

	public void setContext( DesignContext designer, JTable table ) {
		this.model = designer;
		this.table = table;
	}

	public void setRows( Object tableModel, int[] rows, BindingHandle[] handles ) {
		this.tableModel = tableModel;
		this.rows = rows;
		this.handles = handles;
		Boolean enabled = isEnabledFor( handles );
		if( enabled != null )
			setEnabled( enabled );
	}

	/**
	 * Whether the action is enabled for the selected properties: by default when it applies to at
	 * least one of them. Null leaves the enabled state as it is.
	 */
	protected Boolean isEnabledFor( BindingHandle[] handles ) {
		for( BindingHandle handle : handles ) {
			if( isApplicable( handle ) )
				return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	protected abstract boolean isApplicable( BindingHandle handle );
	protected abstract void performAction( BindingHandle handle, ActionEvent e );

	@Override
	public void actionPerformed( ActionEvent e ) {
		if( handles == null )
			return;
		for( BindingHandle handle : handles ) {
			if( isApplicable( handle ) )
				performAction( handle, e );
		}
	}

	/**
	 * The component to use as parent of dialogs: the properties table, else the event's source.
	 */
	protected Component getSourceComponent( ActionEvent e ) {
		if( table != null )
			return table;
		return (e != null && e.getSource() instanceof Component) ? (Component) e.getSource() : null;
	}
}
