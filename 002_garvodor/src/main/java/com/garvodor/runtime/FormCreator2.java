package com.garvodor.runtime;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormModel;
import com.garvodor.model.SwingBorder;
import com.garvodor.model.SwingColor;
import com.garvodor.model.SwingFont;

import java.util.Locale;
import java.util.Map;

/**
 * Form creator used by the designer to show a form in a window (preview):
 * the designer passes its locale and class loader and overrides the creation
 * of components and strings. After a change of the look and feel,
 * {@link #updateUIValues()} sets the colors, fonts and borders that the form
 * takes from the UIManager again.
 */
public class FormCreator2
	extends FormCreator
{
	public FormCreator2( FormModel model, Locale locale, ClassLoader classLoader ) {
		super( model, locale, classLoader );
	}

	/**
	 * Sets the properties whose values come from the UIManager defaults (colors,
	 * fonts and borders) again, e.g. after the look and feel was changed.
	 */
	public void updateUIValues() {
		getModel().accept( (FormComponent comp) -> {
			Object bean = (comp.getName() != null) ? getBean( comp.getName() ) : null;
			if( bean == null )
				return true;

			for( Map.Entry<String, Object> e : comp.properties() ) {
				// set again: the value is taken from the UIManager
				Object value = e.getValue();
				if( value instanceof SwingColor || value instanceof SwingFont || value instanceof SwingBorder )
					setBeanProperty( bean, e.getKey(), value, comp );
			}
			return true;
		} );
	}
}
