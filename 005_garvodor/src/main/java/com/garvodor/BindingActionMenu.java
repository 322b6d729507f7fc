package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormComponent;
import com.garvodor.model.FormRoot;

import javax.swing.Action;

/**
 * The binding action menu.
 */
public class BindingActionMenu
	extends ActionGroup
{
	/**
	 * Item actions read the component at index 0, so they are only built when exactly one
	 * component is selected.
	 */
	final DesignContext designContext;
	final FormComponent[] components;

	public BindingActionMenu( DesignContext designContext, FormComponent[] components ) {
		setInlined( true );

		this.designContext = designContext;
		this.components = components;

		BindingResources.applyActionText( this, 5120 );
	}

	@Override
	protected void onUpdate() {
		// only build the items once
		if( this.getActionCount() > 0 )
			return;

		if( components.length != 1 || components[0] instanceof FormRoot ) {
			// disable unless exactly one non-root component is selected
			this.setEnabled( false );
			return;
		}

		final FormComponent component = components[0];
		final BeanInfoProvider beanInfoProvider = designContext.getBeanInfoProvider();
		// If the class cannot be loaded, no items are added, so the next update tries again.
		Class<?> beanClass = beanInfoProvider.loadClass( component.getClassName() );
		if( beanClass == null )
			return;

		FormBinding[] bindings = BindingUtils.findBindings( component.getModel(), component.getName() );
		PropertyInfo[] pis = BindingUtils.getPropertyInfos( beanClass, beanInfoProvider );

		// set property items
		for( PropertyInfo pi : pis ) {
			// skip properties that cannot be bound or have flag 2 set
			if( !pi.isBindable() || (pi.getFlags() & 2) != 0 )
				continue;

			FormBinding binding = BindingUtils.findBinding( bindings, pi.getName() );

			// A null binding is allowed; the item then shows as unselected.
			this.addAction( new BindingMenuItemAction( this, pi, binding ) );
		}

		// add "open binding dialog" option
		if( pis.length > 0 ) {
			// A separator is added only after at least one property item. The dialog entry is
			// still added when every property was skipped.
			if( this.getActionCount() > 0 )
				this.addAction( (Action) null ); // separator

			this.addAction( new OpenBindingAction( this ) );
		}
	}
}
