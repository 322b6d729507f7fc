/*
 * Builds a submenu for choosing which component a single selected label points to through its
 * labelFor property. isSingleLabel requires exactly one component whose class loads and is a
 * JLabel subtype. buildMenuItems fills the menu once: a first entry for no target, then one entry
 * per component name, with the current target marked as selected.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Creates a menu for selecting which component is labeled by a JLabel.
 *
 */
public class LabelForMenu
	extends ActionGroup
{
	final DesignContext host;
	final FormComponent[] components;

	public LabelForMenu( DesignContext host, FormComponent[] components ) {
		setSubMenu( true );

		this.host = host;
		this.components = components;

		Strings.initAction( this, 768 );
	}

	public static boolean isSingleLabel( DesignContext host, FormComponent[] fcs ) {
		if( fcs.length != 1 )
			return false;

		Class<?> clazz = host.getClassInfoProvider().loadClass( fcs[0].getClassName() );
		if( clazz == null )
			return false;

		return JLabel.class.isAssignableFrom( clazz );
	}

	@Override
	protected void buildMenuItems() {
		// Items are built on the first call only; later calls keep the existing items and
		// selection marks.
		if( getItemCount() > 0 )
			return; // items exists already

		// get component name that label is labeling
		Object labelFor = components[0].getProperty( "labelFor" );
		// A labelFor value that is not a FormReference counts as no target, which selects the
		// first entry.
		String labelForName = (labelFor instanceof FormReference)
			? ((FormReference)labelFor).getName()
			: null;

		Icon icon = BaseAction.isIconsEnabled() ? EmptyIcon.EMPTY : null;

		SelectableMenuItem item = new SelectableMenuItem( this, Strings.getString( 774 ), icon, null );
		if( labelForName == null )
			item.setSelected( true );
		addItem( item );

		// iterate over all components
		String[] componentNames = FormComponentUtils.getComponentNames( host );
		if( componentNames == null )
			return;

		ClassInfoProvider classInfo = host.getClassInfoProvider();
		FormModel formModel = host.getModel();
		for( String name : componentNames ) {
			FormComponent fc = formModel.getFormComponent( name );
			// Names the model cannot resolve get the same icon as the first entry, possibly null.
			Icon itemIcon = (fc != null) ? classInfo.getIcon( fc.getClassName() ) : icon;

			item = new SelectableMenuItem( this, name, itemIcon, name );
			if( StringUtils.safeEquals( name, labelForName ) )
				item.setSelected( true );
			addItem( item );
		}
	}
}
