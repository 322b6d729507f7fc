/*
 * Keeps live beansbinding Binding objects in step with the binding groups of a form model. rebind
 * drops everything, then builds one BindingGroup for each root group whose class is exactly
 * BindingGroup, creating each Binding through a BeanBindingCreatorAdapter. onChanges then applies
 * group and binding events one at a time. Three maps hold the shared state: form binding to live
 * binding, form group to live group, and live binding back to its group; the removal paths clear
 * the matching entries. Failures in creating, grouping, binding or unbinding are reported to the
 * host rather than thrown, so one bad binding does not stop the others.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingGroup;
import com.garvodor.model.FormModel;
import com.garvodor.runtime.BeansBindingCreator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;

public class BindingManager
	implements FormBinding2
{
	final DesignContext host;

	private final BeansBindingCreator creator;
	private final Map<FormBindingGroup, BindingGroup> groupBindings = new HashMap<>();

	private final Map<FormBinding, Binding<?, ?, ?, ?>> bindingMap = new HashMap<>();
	private final Map<Binding<?, ?, ?, ?>, BindingGroup> bindingGroupMap = new HashMap<>();

	/**
	 * Form bindings already recreated in the current onChanges batch; null between batches.
	 */
	private Set<FormBinding> changedBindings;

	public BindingManager( DesignContext host ) {
		this.host = host;
		creator = new BeanBindingCreatorAdapter( this );
	}

	@Override
	public void unbindAll() {
		// Each live binding is unbound, then each group is emptied. The maps are cleared last
		// because disposeGroup still removes entries from bindingGroupMap.
		for( Binding<?, ?, ?, ?> binding : bindingMap.values() )
			unbindBinding( binding );

		for( BindingGroup bindingGroup : groupBindings.values() )
			disposeGroup( bindingGroup );

		bindingMap.clear();
		groupBindings.clear();
		bindingGroupMap.clear();
	}

	@Override
	public void rebind( FormModel model ) {
		unbindAll();
		bindRootGroups( model );
	}

	private void bindRootGroups( FormModel model ) {
		FormBindingGroup[] groups = model.getRoot().getBindingGroups();
		if( groups.length == 0 )
			return;

		for( FormBindingGroup group : groups ) {
			// Groups with any other binding group class get no live bindings here.
			if( group.getBindingGroupClass() == BindingGroup.class )
				bindGroup( group );
		}
	}

	private void bindGroup( FormBindingGroup group ) {
		BindingGroup bindingGroup = new BindingGroup();
		groupBindings.put( group, bindingGroup );
		for( FormBinding binding : group.getBindings() )
			addBinding( binding, bindingGroup, false );

		// A missing "bound" property counts as true.
		if( isGroupBound( group ) )
			bindGroupBindings( bindingGroup );
	}

	private void addBinding( FormBinding binding, BindingGroup group, boolean bind ) {
		// A form binding that is already present is not created a second time.
		if( bindingMap.containsKey( binding ) )
			return;

		Binding<?, ?, ?, ?> beanBinding;
		try {
			beanBinding = creator.createBinding( binding );
			bindingMap.put( binding, beanBinding );
		} catch( Exception ex ) {
			// When creation fails nothing is stored, so a later removal finds no entry and returns
			// early.
			reportBindingError( 3840, binding, ex );
			return;
		}

		if( group != null ) {
			try {
				group.addBinding( beanBinding );
				bindingGroupMap.put( beanBinding, group );
			} catch( Exception ex ) {
				// If the group rejects the binding, it stays in bindingMap with no bindingGroupMap
				// entry, and it is still bound below when bind is true.
				reportBindingError( 3841, binding, ex );
			}
		}

		if( bind )
			bindBinding( beanBinding );
	}

	private void unbindGroup( FormBindingGroup group ) {
		// The group is emptied first, so bindingGroupMap no longer holds these bindings;
		// removeBinding below then only drops them from bindingMap and unbinds them.
		BindingGroup bindingGroup = groupBindings.remove( group );
		if( bindingGroup != null )
			disposeGroup( bindingGroup );

		for( FormBinding binding : group.getBindings() )
			removeBinding( binding );
	}

	private void removeBinding( FormBinding binding ) {
		Binding<?, ?, ?, ?> beanBinding = bindingMap.remove( binding );
		if( beanBinding == null )
			return;

		unbindBinding( beanBinding );

		BindingGroup bindingGroup = bindingGroupMap.remove( beanBinding );
		if( bindingGroup != null ) {
			try {
				bindingGroup.removeBinding( beanBinding );
			} catch( Exception ex ) {
				reportBindingError( 3842, binding, ex );
			}
		}
	}

	private void bindGroupBindings( BindingGroup group ) {
		for( Binding<?, ?, ?, ?> binding : group.getBindings() )
			bindBinding( binding );
	}

	private void unbindGroupBindings( BindingGroup group ) {
		for( Binding<?, ?, ?, ?> binding : group.getBindings() )
			unbindBinding( binding );
	}

	private void disposeGroup( BindingGroup group ) {
		unbindGroupBindings( group );

		// Each binding is unbound before it is taken out of its group; a failed removal is ignored
		// so that the remaining bindings are still removed.
		for( Binding<?, ?, ?, ?> binding : group.getBindings() ) {
			bindingGroupMap.remove( binding );
			try {
				group.removeBinding( binding );
			} catch( Exception ex ) {
				// ignore
			}
		}
	}

	private void bindBinding( Binding<?, ?, ?, ?> binding ) {
		try {
			creator.bind( binding );
		} catch( Exception ex ) {
			reportLiveBindingError( 3843, binding, ex );
		}
	}

	private void unbindBinding( Binding<?, ?, ?, ?> binding ) {
		try {
			creator.unbind( binding );
		} catch( Exception ex ) {
			reportLiveBindingError( 3844, binding, ex );
		}
	}

	private boolean isGroupBound( FormBindingGroup group ) {
		return group.getPropertyBoolean( "bound", true );
	}

	@Override
	public void onChanges( FormChangeEvent[] changes ) {
		for( FormChangeEvent change : changes ) {
			switch( change.getChangeType() ) {
				case 40:
					onGroupAdded( change.getBindingGroup() );
					break;

				case 41:
					onGroupRemoved( change.getBindingGroup() );
					break;

				case 42:
					onGroupPropertyChanged( change.getBindingGroup(), change.getPropertyName(), change.getOldValue(), change.getNewValue() );
					break;

				case 43:
					bindToGroup( change.getBinding(), change.getBindingGroup() );
					break;

				case 44:
					onBindingRemoved( change.getBinding(), change.getBindingGroup() );
					break;

				case 45:
					onBindingPropertyChanged( change.getBindingGroup(), change.getBinding(), change.getPropertyName(), change.getOldValue(), change.getNewValue() );
					break;
			}
		}
		// Cleared at the end of every batch, so the next onChanges call recreates changed bindings
		// again.
		changedBindings = null;
	}

	private void onGroupAdded( FormBindingGroup group ) {
		bindGroup( group );
	}

	private void onGroupRemoved( FormBindingGroup group ) {
		unbindGroup( group );
	}

	private void onGroupPropertyChanged( FormBindingGroup group, String propertyName, Object oldValue, Object newValue ) {
		if( propertyName == "bound" ) {
			// A null new value counts as bound, which matches the default of true used by
			// isGroupBound.
			boolean bound = (newValue == null || Boolean.TRUE.equals( newValue ));
			for( FormBinding binding : group.getBindings() ) {
				Binding<?, ?, ?, ?> beanBinding = bindingMap.get( binding );
				if( beanBinding != null ) {
					if( bound )
						bindBinding( beanBinding );
					else {
						// When the group is switched off, bindings with bindImmediately set stay
						// bound and the others are unbound.
						boolean unbind = !binding.getPropertyBoolean( "bindImmediately" );
						if( unbind )
							unbindBinding( beanBinding );
					}
				}
			}
		}
	}

	private void bindToGroup( FormBinding binding, FormBindingGroup group ) {
		// If the group was never registered, groupBindings yields null and the binding is created
		// outside any group; it is bound at once when the group's "bound" property allows.
		addBinding( binding, groupBindings.get( group ), isGroupBound( group ) );
	}

	private void onBindingRemoved( FormBinding binding, FormBindingGroup group ) {
		removeBinding( binding );
	}

	private void onBindingPropertyChanged( FormBindingGroup group, FormBinding binding, String propertyName, Object oldValue, Object newValue ) {
		// recreate each binding only once per batch of changes
		if( changedBindings == null )
			changedBindings = new HashSet<>();
		if( changedBindings.contains( binding ) )
			return;
		changedBindings.add( binding );

		// The binding is removed before it is added again, because addBinding returns early while
		// the form binding is still in bindingMap.
		removeBinding( binding );
		addBinding( binding, groupBindings.get( group ), isGroupBound( group ) );
	}

	private void reportBindingError( int requestId, FormBinding binding, Exception ex ) {
		host.reportError( binding.getTarget(),
			BindingResources.getFormattedString( requestId, new Object[] { describeBinding( binding ) } ),
			ex );
	}

	private void reportLiveBindingError( int requestId, Binding<?, ?, ?, ?> binding, Exception ex ) {
		// The live binding is mapped back to its form binding to name the target component; if
		// none is found, the target is null and the binding's toString is used instead.
		FormBinding formBinding = findFormBinding( binding );
		host.reportError(
			(formBinding != null) ? formBinding.getTarget() : null,
			BindingResources.getFormattedString( requestId, new Object[] { (formBinding != null) ? describeBinding( formBinding ) : binding.toString() } ),
			ex );
	}

	private String describeBinding( FormBinding binding ) {
		return binding.getSource() + '.' + binding.getSourcePath() +
			" - " + binding.getTarget() + '.' + binding.getTargetPath();
	}

	private FormBinding findFormBinding( Binding<?, ?, ?, ?> binding ) {
		// Linear scan comparing by identity, because bindingMap is keyed by form binding rather
		// than by live binding.
		for( java.util.Map.Entry<FormBinding, Binding<?, ?, ?, ?>> e : bindingMap.entrySet() ) {
			if( e.getValue() == binding )
				return e.getKey();
		}
		return null;
	}
}
