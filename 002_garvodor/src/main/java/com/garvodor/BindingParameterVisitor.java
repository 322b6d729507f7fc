/*
 * Turns two binding parameters read from a form binding, the text-change strategy and
 * ignore-adjusting, into suffixes on the binding's target path. visit reads each parameter as a
 * DOM element and checks the target component's class through isTargetInstanceOf, which looks the
 * target up in the binding group's form model. Unsupported combinations or values produce a
 * warning through the shared ClassLoaderContext. Each parameter present is then cleared from the
 * binding. A new target path is written back once, at the end.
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
 * Extracts binding parameters ({@code $ignoreAdjusting}, {@code $textChangeStrategy}).
 *
 */
class BindingParameterVisitor
    implements FormBindingVisitor
{
	/**
	 * Supplies attribute reading, warnings and class-name instance checks to every step of visit.
	 */
	final ClassLoaderContext helper;

	BindingParameterVisitor( ClassLoaderContext helper ) {
		this.helper = helper;
	}

	@Override
	public boolean visit( FormBinding binding ) {
		// Both parameter blocks read the unchanged binding.getTargetPath(). If both produce a
		// suffix, the ignore-adjusting assignment comes later and replaces the text-strategy one.
		String newTargetPath = null;

		// $textChangeStrategy
		Element textChangeStrat = (Element) binding.getProperty( "$textChangeStrategy" );
		if( textChangeStrat != null ) {
			String name = helper.getAttribute( textChangeStrat, "name" );
			String value = helper.getAttribute( textChangeStrat, "value" );

			// Accepts two spellings of each strategy constant. For example, target path "text"
			// with an on-focus-lost strategy becomes "text_ON_FOCUS_LOST", and on-type leaves the
			// path as it is.
			if( isTargetInstanceOf( binding, JTextComponent.class ) ) {
				String targetPath = binding.getTargetPath();

				if( "javax.swing.binding.TextChangeStrategy.ON_TYPE".equals( value ) ||
					"javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_TYPE".equals( value ) )
				{
					// target path stays unchanged
				} else if( "javax.swing.binding.TextChangeStrategy.ON_FOCUS_LOST".equals( value ) ||
						   "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_FOCUS_LOST".equals( value ) )
				{
					newTargetPath = targetPath.concat( "_ON_FOCUS_LOST" );
				} else if( "javax.swing.binding.TextChangeStrategy.ON_ACTION_OR_FOCUS_LOST".equals( value ) ||
						   "javax.swing.binding.SwingBindingSupport.TextChangeStrategy.CHANGE_ON_ACTION_OR_FOCUS_LOST".equals( value ) )
				{
					newTargetPath = targetPath.concat( "_ON_ACTION_OR_FOCUS_LOST" );
				} else {
					helper.addWarning( "Unknown binding parameter value \"" + value + "\" for \"" + name + "\". Ignored.", textChangeStrat );
				}
			} else
				helper.addWarning( "Binding parameter \"" + name + "\" only allowed for targets of instance JTextComponent. Ignored.", textChangeStrat );

			// Clears the parameter whether it was applied or ignored with a warning.
			binding.setProperty( "$textChangeStrategy", null );
		}

		// $ignoreAdjusting
		Element ignoreAdjusting = (Element) binding.getProperty( "$ignoreAdjusting" );
		if( ignoreAdjusting != null ) {
			String name = helper.getAttribute( ignoreAdjusting, "name" );
			String value = helper.getAttribute( ignoreAdjusting, "value" );
			String targetPath = binding.getTargetPath();

			// For "selectedElement" or "selectedElements" on a combo box, list or table, the value
			// "Y" gives, for example, "selectedElement_IGNORE_ADJUSTING". Any other value changes
			// nothing and raises no warning.
			if( "selectedElement".equals( targetPath ) || "selectedElements".equals( targetPath ) ) {
				if( isTargetInstanceOf( binding, JComboBox.class ) ||
					isTargetInstanceOf( binding, JList.class ) ||
					isTargetInstanceOf( binding, JTable.class ) )
				{
					if( "Y".equals( value ) )
						newTargetPath = targetPath.concat( "_IGNORE_ADJUSTING" );
				} else
					helper.addWarning( "Binding parameter \"" + name + "\" only allowed for targets of instance JComboBox, JList or JTable. Ignored.", ignoreAdjusting );
			} else if( "value".equals( targetPath ) ) {
				if( isTargetInstanceOf( binding, JSlider.class ) ) {
					if( "Y".equals( value ) )
						newTargetPath = targetPath.concat( "_IGNORE_ADJUSTING" );
				} else
					helper.addWarning( "Binding parameter \"" + name + "\" only allowed for targets of instance JSlider. Ignored.", ignoreAdjusting );
			} else
				helper.addWarning( "Binding parameter \"" + name + "\" not supported for target path \"" + targetPath + "\". Ignored.", ignoreAdjusting );

			// Clears the parameter in every branch, including the warning branches.
			binding.setProperty( "$ignoreAdjusting", null );
		}

		if( newTargetPath != null )
			binding.setProperty( "targetPath", newTargetPath );

		// Returns true on every path.
		return true;
	}

	private boolean isTargetInstanceOf( FormBinding binding, Class<?> cls ) {
		FormComponent targetComponent = binding.getBindingGroup().getRoot().getModel()
				.getFormComponent( binding.getTarget() );
		// A target that is not found in the model counts as "not an instance", so the caller
		// reports the "only allowed for" warning.
		if( targetComponent == null )
			return false;

		return helper.isInstanceOf( targetComponent.getClassName(), cls );
	}
}
