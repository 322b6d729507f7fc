/*
 * Rewrites a form binding's target path by adding a suffix chosen from two imported binding
 * parameters, the text change strategy and the ignore-adjusting flag, and then deletes both
 * parameters from the binding. Each parameter is an XML element kept under a "$"-prefixed binding
 * property. Its name and value are read through the owning NetBeansFormLoader, which also receives
 * any error report about the element. Checks on the target type look up the target's form
 * component in the binding group's root model and ask the loader whether its class extends a given
 * Swing class. visit returns true on every path.
 */
package com.garvodor;

import com.garvodor.model.FormBinding;
import com.garvodor.model.FormBindingVisitor;
import com.garvodor.model.FormComponent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

/**
 * Maps binding parameters of imported forms to suffixes of the binding target path.
 */
class BindingParameterVisitor implements FormBindingVisitor
{
	final NetBeansFormLoader owner;

	BindingParameterVisitor( NetBeansFormLoader loader ) {
		owner = loader;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		// Holds the rewritten target path and stays null when no parameter changes it, so
		// targetPath is left alone. Both branches start from the original target path, so when
		// both apply, the ignoreAdjusting result overwrites the text change result.
		String memberStrategy = null;

		// textChangeStrategy --> map to _ON_FOCUS_LOST or _ON_ACTION_OR_FOCUS_LOST for JTextComponent targets
		Element XML_textChangeStrategy = (Element) binding.getProperty( "$textChangeStrategy" );
		if( XML_textChangeStrategy != null ) {
			String name = owner.getStringPropertyValue( XML_textChangeStrategy, "name" );
			String value = owner.getStringPropertyValue( XML_textChangeStrategy, "value" );

			if( isTargetInstanceOf( binding, JTextComponent.class ) ) {
				String paramStrategy = binding.getTargetPath();

				// Old and new fully qualified enum spellings are both accepted, and ON_TYPE keeps
				// the path as it is. Example: target path "text" with ON_FOCUS_LOST becomes
				// "text_ON_FOCUS_LOST".
				if( "javax.swing.binding.TextChangeStrategy.ON_TYPE".equals( value ) ||
					"javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_TYPE".equals( value ) )
				{
					// target path stays unchanged
				} else if( "javax.swing.binding.TextChangeStrategy.ON_FOCUS_LOST".equals( value ) ||
					"javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_FOCUS_LOST".equals( value ) )
				{
					memberStrategy = paramStrategy.concat( "_ON_FOCUS_LOST" );
				} else if( "javax.swing.binding.TextChangeStrategy.ON_ACTION_OR_FOCUS_LOST".equals( value ) ||
					"javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_ACTION_OR_FOCUS_LOST".equals( value ) )
				{
					memberStrategy = paramStrategy.concat( "_ON_ACTION_OR_FOCUS_LOST" );
				} else {
					// An unknown value is only reported; the parameter is still removed below,
					// like every handled one.
					owner.error( "Unknown binding parameter value \"" + value + "\" for \"" + name + "\". Ignored.", XML_textChangeStrategy );
				}
			} else
				owner.error( "Binding parameter \"" + name + "\" only allowed for targets of instance JTextComponent. Ignored.", XML_textChangeStrategy );

			// remove binding parameter
			binding.setProperty( "$textChangeStrategy", null );
		}

		// ignoreAdjusting --> map to _IGNORE_ADJUSTING for JComboBox, JList, JTable or JSlider targets
		Element XML_ignoreAdjusting = (Element) binding.getProperty( "$ignoreAdjusting" );
		if( XML_ignoreAdjusting != null ) {
			String name = owner.getStringPropertyValue( XML_ignoreAdjusting, "name" );
			String value = owner.getStringPropertyValue( XML_ignoreAdjusting, "value" );

			String paramStrategy = binding.getTargetPath();

			// The allowed component class depends on the target path. Only the value "Y" adds the
			// suffix, and any other value is dropped without an error. Example: "selectedElement"
			// on a JList with "Y" becomes "selectedElement_IGNORE_ADJUSTING".
			if( "selectedElement".equals( paramStrategy ) || "selectedElements".equals( paramStrategy ) ) {
				// target object must be JComboBox, JList or JTable
				if( isTargetInstanceOf( binding, JComboBox.class ) ||
					isTargetInstanceOf( binding, JList.class ) ||
					isTargetInstanceOf( binding, JTable.class ) )
				{
					if( "Y".equals( value ) ) {
						memberStrategy = paramStrategy.concat( "_IGNORE_ADJUSTING" );
					}
				} else
					owner.error( "Binding parameter \"" + name + "\" only allowed for targets of instance JComboBox, JList or JTable. Ignored.", XML_ignoreAdjusting );
			} else if( "value".equals( paramStrategy ) ) {
				// target object must be JSlider
				if( isTargetInstanceOf( binding, JSlider.class ) ) {
					if( "Y".equals( value ) ) {
						memberStrategy = paramStrategy.concat( "_IGNORE_ADJUSTING" );
					}
				} else
					owner.error( "Binding parameter \"" + name + "\" only allowed for targets of instance JSlider. Ignored.", XML_ignoreAdjusting );
			} else
				owner.error( "Binding parameter \"" + name + "\" not supported for target path \"" + paramStrategy + "\". Ignored.", XML_ignoreAdjusting );

			// remove binding parameter
			binding.setProperty( "$ignoreAdjusting", null );
		}

		// The new path is written back only when a suffix was chosen.
		if( memberStrategy != null )
			binding.setProperty( "targetPath", memberStrategy );
		return true;
	}

	/**
	 * Returns false when the target has no form component in the model, so an unresolved target
	 * fails every type check and triggers the "only allowed" error.
	 */
	private boolean isTargetInstanceOf( FormBinding binding, Class<?> clazz ) {
		FormComponent formComponent =
			binding.getBindingGroup().getRoot().getModel().getFormComponent( binding.getTarget() );
		if( formComponent == null )
			return false;

		String className = formComponent.getClassName();
		return owner.isSubclassOf( className, clazz );
	}
}
