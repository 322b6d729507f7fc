/*
 * Builds a submenu of choices for the labelFor property of one selected JLabel. canApplyTo allows
 * exactly one component whose class resolves to JLabel or a subclass. buildActions fills the
 * submenu once: first a "(none)" entry, then one LabelTargetAction per component name from
 * ComponentReferenceEditor. The entry that matches the current labelFor reference is preselected.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Action that represents the "labelFor" property of a selected component.
 *
 */
@SuppressWarnings("serial")
public class LabelForGroupAction
	extends ActionGroup
{
	final DesignContext designer;
	final FormComponent[] components;

	public LabelForGroupAction( DesignContext designer, FormComponent[] components ) {
		setHidden( true );
		this.designer = designer;
		this.components = components;
		ActionTexts2.applyTo( this, ActionTexts2.TEXT_OFFSET_3 );
	}

	public static boolean canApplyTo( DesignContext designer, FormComponent[] components ) {
		if( components.length != 1 )
			return false;
		Class<?> cls = designer.getBeanAccessor().findClass( components[0].getClassName() );
		if( cls == null )
			return false;
		return JLabel.class.isAssignableFrom( cls );
	}

	@Override
	protected void buildActions() {
		// Once entries exist this returns at once, so the list shows the form as it was at the
		// first build.
		if( getActionCount() > 0 )
			return;

		Object labelFor = components[0].getProperty( "labelFor" );
		// Example: a FormReference named nameField gives "nameField"; any other value, including
		// null, gives null, which selects "(none)".
		String labelForName = (labelFor instanceof FormReference) ? ((FormReference) labelFor).getName() : null;

		// icon
		Icon icon = BaseAction.isIconsEnabled()
			? SpacerIcon.DEFAULT_SPACER
			: null;

		// add "(none)" action
		LabelTargetAction action = new LabelTargetAction( this, ActionTexts2.lookup( ActionTexts2.TEXT_LABEL_FOR ), icon, null );
		// The "(none)" entry carries a null label name, so choosing it sets labelFor to null; its
		// text comes from TEXT_LABEL_FOR = 768+6, which is row 3, slot 6.
		if( labelForName == null )
			action.setSelected( true );
		addAction( action );

		// get component names
		String[] names = ComponentReferenceEditor.getComponentNames( designer );
		if( names == null )
			return;

		// add actions for the components
		BeanAccessor beanAccessor = designer.getBeanAccessor();
		FormModel model = designer.getModel();
		for( String name : names ) {
			// get component icon
			FormComponent comp = model.getFormComponent( name );
			// A name with no matching form component falls back to the spacer icon, or to null
			// when icons are disabled.
			Icon compIcon = (comp != null)
				? beanAccessor.getIcon( comp.getClassName() )
				: icon;

			// add action
			action = new LabelTargetAction( this, name, compIcon, name );
			if( StringUtils.equal( name, labelForName ))
				action.setSelected( true );
			addAction( action );
		}
	}
}
