package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormReference;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Action for the "Label For" menu in the context menu in Form Designer.
 */
public class LabelForMenu extends ActionGroup
{
	final DesignContext designer;
	final FormComponent[] selectedComponents;

	public LabelForMenu(DesignContext designer, FormComponent[] selectedComponents) {
		setHidden( true );

		this.designer = designer;
		this.selectedComponents = selectedComponents;

		MessageTable2.setActionLabels(this, 768);
	}

	/**
	 * Applies only to exactly one selected component whose class resolves to JLabel or a subclass;
	 * an unresolvable class name is not applicable.
	 */
	public static boolean isApplicable(DesignContext designer, FormComponent[] selectedComponents) {
		// only a single selected component is supported
		if (selectedComponents.length != 1)
			return false;

		// labelFor property only allowed on JLabels
		Class<?> cls = designer.getContext().getClassByName(selectedComponents[0].getClassName());
		if(cls == null)
			return false;

		return JLabel.class.isAssignableFrom(cls);
	}

	@Override
	protected void buildActions() {
		// do not recreate actions
		if ( getActionCount() > 0 )
			return;

		// get name of current labelFor value
		Object value = selectedComponents[0].getProperty( "labelFor" );
		// A value that is not a FormReference counts as unset and selects the clear entry.
		String curValue = (value instanceof FormReference) ? ((FormReference)value).getName() : null;

		Icon spacerIcon = SharedAction.isShowIcons() ? SpacerIcon.DEFAULT_SPACER : null;

		// action to clear labelFor
		LabelForTargetAction clearAction =
			new LabelForTargetAction(this,
				MessageTable2.getString( 774 ),
				spacerIcon,
				null);
		if(curValue == null)
			clearAction.setSelected(true);
		addAction(clearAction);

		// add an action for each component in the form
		String[] compIds = FormReferenceEditor.listComponentNames(designer);
		if(compIds == null)
			return; // safety check

		DesignerContext context = designer.getContext();
		FormModel model = designer.getModel();
		for(String compId : compIds) {
			FormComponent compModel = model.getFormComponent(compId);
			// Components missing from the model get the spacer icon, which is null when icons are
			// hidden.
			Icon icon = (compModel != null) ? context.loadIcon( compModel.getClassName() ) : spacerIcon;
			LabelForTargetAction action = new LabelForTargetAction(this, compId, icon, compId);
			// safeEquals accepts a null current value.
			if(StringUtils2.safeEquals(compId, curValue))
				action.setSelected(true);
			addAction(action);
		}
	}
}
