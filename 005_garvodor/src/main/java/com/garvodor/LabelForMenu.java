package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Menu with a "(none)" item and an item for each component
 * that can be set as labelFor component of a label.
 */
public class LabelForMenu extends ActionGroup {
	final DesignContext designer;
	final FormComponent[] components;

	public LabelForMenu( DesignContext designer, FormComponent[] components ) {
		setInlined( true );
		this.designer = designer;
		this.components = components;

		ActionTexts.applyTexts( this, ActionTexts.GROUP_LABEL_FOR );
	}

	/**
	 * True only for exactly one component whose class resolves and is JLabel or a subclass. An
	 * unresolvable class gives false.
	 */
	public static boolean isSingleLabel( DesignContext designer, FormComponent[] components   ) {
		if( components.length != 1 )
			return false;

		Class clazz = designer.getClassResolver().findClass( components[0].getClassName() );
		if( clazz == null )
			return false;

		return JLabel.class.isAssignableFrom( clazz );
	}

	@Override
	protected void onUpdate() {
		// Items are built once. Later updates keep the existing items and their checked state.
		if( getActionCount() > 0 )
			return;

		// get name of current labelFor component from first component
		Object labelFor = components[0].getProperty( "labelFor" );
		String labelForName = (labelFor instanceof FormReference) ? ((FormReference) labelFor).getName() : null;

		Icon icon = BaseAction.isIconsEnabled() ? SpacerIcon.DEFAULT_SPACER : null;

		// add "(none)" item
		LabelForItem noneAction = new LabelForItem( this, ActionTexts.getText( ActionTexts.LABEL_FOR ), icon, null );
		if( labelForName == null )
			noneAction.setSelected( true );
		addAction( noneAction );

		// get list of labelable components
		String[] candidates = LabelCandidates.getCandidates( designer );
		// Null candidates leave the menu with just the "(none)" item.
		if( candidates == null )
			return;

		// add actions for each component
		ClassResolver classResolver = designer.getClassResolver();
		FormModel formModel = designer.getFormModel();
		for( String name : candidates ) {
			// get component icon
			FormComponent comp = formModel.getFormComponent( name );
			// A name missing from the form model falls back to the label icon, or to no icon when
			// icons are disabled.
			Icon componentIcon = (comp != null) ? classResolver.getIcon( comp.getClassName() ) : icon;

			LabelForItem action = new LabelForItem( this, name, componentIcon, name );
			if( StringUtils.equal( name, labelForName ) )
				action.setSelected( true );
			addAction( action );
		}
	}
}
