/*
 * Shows a right-click menu for the properties table and keeps the table in step with form,
 * settings, selection and filter changes. showPopupMenu runs on both press and release because, in
 * Swing, isPopupTrigger is true on only one of them, depending on the platform. It selects the
 * clicked row if needed and adds that row's actions plus a filter action. The change handlers
 * choose between reselecting, which re-applies the surviving selection, and refreshing, which only
 * updates rows. All the state they touch belongs to the owning FormPropertiesPanel.
 */
package com.garvodor;

import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//---- class SelectionPopupHandler ----------------------------------------

/**
 * Shows a popup menu if the right mouse button is clicked in the properties table
 * and updates the properties table on form, settings and selection changes.
 */
class SelectionPopupHandler
	extends MouseAdapter
	implements FormChangesListener, ValueListener, PropertyChangeListener, ChangeListener, ListSelectionListener
{
	final FormPropertiesPanel owner;

	SelectionPopupHandler( FormPropertiesPanel owner ) {
		super();

		this.owner = owner;
	}

	@Override
	public void mousePressed( MouseEvent e ) {
		showPopupMenu( e );
	}

	@Override
	public void mouseReleased( MouseEvent e ) {
		showPopupMenu( e );
	}

	private void showPopupMenu( MouseEvent e ) {
		if( !e.isPopupTrigger() )
			return;

		ActionGroup actions = new ActionGroup();

		Point p = e.getPoint();
		// rowAtPoint gives a negative value outside any row, so a click below the last row adds no
		// actions and no menu appears.
		int row = owner.table.rowAtPoint( p );
		if( row >= 0 ) {
			// if row is not selected -> select it
			if( !owner.table.isRowSelected( row ) )
				owner.table.setRowSelectionInterval( row, row );

			PropertyTableModel model = (PropertyTableModel) owner.table.getModel();

			// add actions of the selected rows to popup menu
			BindingHandle ai = model.getItem( row );
			// The clicked row's item creates the actions but receives every selected item, so one
			// menu acts on a multi-row selection. The clicked row is among them because it was
			// selected just above.
			int[] selectedRows = owner.table.getSelectedRows();
			BindingHandle[] aia = model.getItemsAt( selectedRows );
			ActionGroup group = ai.createActions( aia );
			if( group != null ) {
				// Only ContextAwareAction instances receive the designer context, table and
				// selected rows; other actions in the group are added as they are.
				for( Action a : group.getFlattenedActions() )
					if( a instanceof ContextAwareAction ) {
						ContextAwareAction caa = (ContextAwareAction) a;

						caa.setContext( owner.designerContext, owner.table );
						caa.setRows( model, selectedRows, aia );
					}

				actions.addAction( group );
			}

			// add property filter actions
			switch( model.getRowType( row ) ) {
				// Row types 1 and 2 each add a PropertyFilterAction and differ only in its boolean
				// argument; any other row type adds no filter action.
				case 1:
					actions.addAction( new PropertyFilterAction( owner, true, row ) );
					break;
				case 2:
					actions.addAction( new PropertyFilterAction( owner, false, row ) );
					break;
			}
		}

		// show popup if at least one action was added by above code
		if( actions.getActionCount() > 0 )
			AppContext.getInstance().getDialogFactory().createPopupMenu( actions )
				.show( owner.table, p.x, p.y );
	}

	// invoked when something changed in the form model
	@Override
	public void onChanges2( FormChangeEvent[] changes ) {
		// The open cell editor is removed first so it does not keep editing a value these changes
		// may have replaced.
		owner.table.removeEditor();

		// When reselect ends up true, refresh is not applied, because the reselect branch is taken
		// instead.
		boolean reselect = false;
		boolean refresh = false;

		// handle API hooks of toolkits in addition to the standard handling below
		ComponentHandler3 hooks = owner.designerContext.getFormToolkit().createInstances( ComponentHandler3.class, new Object[0] );
		for( FormChangeEvent change : changes ) {
			// Toolkit hooks can request a refresh (mode 1) or a reselect (mode 2) for each change,
			// on top of the change-type switch below; a null hooks skips this step.
			if( hooks != null ) {
				switch( hooks.getModeFor( change ) ) {
					case 1:
						refresh = true;
						break;
					case 2:
						reselect = true;
						break;
				}
			}

			switch( change.getChangeType() ) {
				case 5:
					reselect = true;
					break;

				// Case 23 first refreshes if the component is a child of the selection, then falls
				// into the shared checks for 6, 19 and 20.
				case 23:
					if( owner.isChildOfSelected( change.getComponent() ) )
						refresh = true;
					// fall through
				case 6:
				case 19:
				case 20:
					// A change to a selected component refreshes. Otherwise the $buttonGroup key
					// forces a reselect and the $setComponentNames key forces a refresh.
					if( owner.isInSelectedSet( change.getComponent() ) )
						refresh = true;
					else if( "$buttonGroup".equals( change.getPropertyKey() ) )
						reselect = true;
					else if( "$setComponentNames".equals( change.getPropertyKey() ) )
						refresh = true;

					break;

				// For 10 and 11, a selected component causes a reselect and any other component a
				// refresh, so every such change updates the table.
				case 10:
				case 11:
					if( owner.isInSelectedSet( change.getComponent() ) )
						reselect = true;
					else
						refresh = true;
					break;

				case 21:
					if( owner.isInSelectedSet( change.getComponent() ) )
						refresh = true;
					break;

				// Case 22 is tested against the container, refreshing when the container is
				// selected or is a parent of the selection.
				case 22:
					if( owner.isInSelectedSet( change.getContainer() ) || owner.isParentOfSelected( change.getContainer() ) )
						refresh = true;
					break;

				case 30:
				case 31:
					if( owner.isInSelectedSet( change.getComponent() ) )
						reselect = true;
					break;

				case 32:
					if( owner.isInSelectedSet( change.getComponent() ) )
						refresh = true;
					break;

				// Cases 40 to 44 always reselect and case 45 always refreshes, whatever component
				// is involved.
				case 40:
				case 41:
				case 42:
				case 43:
				case 44:
					reselect = true;
					break;

				case 45:
					refresh = true;
					break;
			}
		}

		// rebuild selection
		if( reselect ) {
			// remove removed components from selection
			ArrayList<FormSelectable> list = new ArrayList<>();
			// Keeps components that still have a model and binding groups whose root still has
			// one; any other selectable type is dropped. For example, a selection of three
			// components with one deleted becomes two.
			if( owner.selectedComponents != null ) {
				for( FormSelectable sel : owner.selectedComponents ) {
					if( sel instanceof FormComponent ) {
						if( ((FormComponent) sel).getModel() != null )
							list.add( sel );
					} else if( sel instanceof FormBindingGroup ) {
						if( ((FormBindingGroup) sel).getRoot() != null && ((FormBindingGroup) sel).getRoot().getModel() != null )
							list.add( sel );
					}
				}
			}

			owner.updateSelection( list.toArray( new FormSelectable[list.size()] ) );
		}
		// clear and rebuild properties table
		else if( refresh ) {
			((PropertyTableModel) owner.table.getModel()).updateRows();
		}

		// Runs after every batch, even when neither flag was set.
		owner.updateSelectedRows();
	}

	@Override
	public void propertyChange( PropertyChangeEvent e ) {
		// "selection" replaces the selection with the event's array. The two search-path changes
		// re-apply the current selection. The last three only update rows.
		switch( e.getPropertyName() ) {
			case "selection":
				owner.updateSelection( (FormSelectable[]) e.getNewValue() );
				break;

			case "beanInfoSearchPath":
			case "editorSearchPath":
				if( owner.selectedComponents != null )
					owner.updateSelection( owner.selectedComponents );
				break;

			case "lookAndFeel":
				((PropertyTableModel) owner.table.getModel()).updateRows();
				break;

			case "i18nMessagesChanged":
				((PropertyTableModel) owner.table.getModel()).updateRows();
				break;

			case "modelClientPropertyChanged":
				((PropertyTableModel) owner.table.getModel()).updateRows();
				break;
		}
	}

	@Override
	public void valueChanged2( ValueEvent e ) {
		Object key = e.getSource();
		// A null value is handled like a change of one of the listed settings keys and updates the
		// rows.
		if( e.value == null ||
			key == CodeGenSettings.SETTINGS_KEY ||
			key == I18nSettings2.SETTINGS_OWNER ||
			key == BindingSettings.NODE_KEY ||
			key == DesignerPreferences.settingsKey )
		{
			// settings that may matter for properties table rendering have changed
			((PropertyTableModel) owner.table.getModel()).updateRows();
		}

		// rebuild properties if something in custom hook has changed
		for( Toolkit2 toolkit : ToolkitRegistry.getToolkits() ) {
			// The loop stops at the first toolkit whose hooks support the key, so the selection is
			// re-applied at most once per event.
			ComponentHandler3 hooks = toolkit.createInstances( ComponentHandler3.class, new Object[0] );
			if( hooks != null && hooks.isSupported( key ) ) {
				if( owner.selectedComponents != null )
					owner.updateSelection( owner.selectedComponents );
				break;
			}
		}
	}

	@Override
	public void valueChanged( ListSelectionEvent e ) {
		// Skips intermediate events while a selection is still being adjusted, so selected rows
		// update once at the end.
		if( e.getValueIsAdjusting() )
			return;

		owner.updateSelectedRows();
	}

	@Override
	public void stateChanged( ChangeEvent e ) {
		// clear property selection
		owner.table.stopCellEditing();

		// filter properties
		PropertyTableModel model = (PropertyTableModel) owner.table.getModel();
		// The filter is applied to the model before the empty message is updated, so the message
		// reflects the filtered rows; the text is then stored under properties.filterstring.
		model.setFilterText( owner.filterField.getText() );
		owner.updateEmptyMessage();

		// save filter string
		PreferencesUtils.putStringOrRemove( AppContext.getPreferences(), "properties.filterstring", model.getFilterText(), "" );
	}
}
