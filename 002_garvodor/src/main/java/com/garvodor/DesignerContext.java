/*
 * Declares what a designer host supplies: palette items, popup and default actions for a
 * selection, property descriptors, component and layout instances, bean infos and class lookup,
 * icons, and localized titles, help texts, labels and mnemonics. Nearly every member is abstract,
 * so a concrete context supplies the whole set. The lifecycle hooks initialize, release, onStart
 * and onStop do nothing here. Subclasses override only the hooks they need. UNSET is a shared
 * marker object.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormObject;
import com.garvodor.model.FormSelectable;
import com.garvodor.runtime.BeanInfoEx;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class DesignerContext
	implements BeanInfoLookup
{
	/**
	 * A unique Object with identity equality, so it never equals null or any real property value.
	 * That lets it mean "no value set" apart from an explicit null.
	 */
	public static final Object UNSET = new Object();

	// GENERAL ///////////////////////////////////////////////////////////////

	void initialize() {
	}

	/**
	 * Package-private like initialize, so only code in this package can run these two hooks. The
	 * public onStart and onStop hooks are open to callers anywhere.
	 */
	void release() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	// PALETTE ///////////////////////////////////////////////////////////////

	public abstract BaseAction[] getPaletteItems();

	/**
	 * Receives the currently selected form components, so the created item can depend on the
	 * selection.
	 */
	public abstract BaseAction createItem( String name, FormComponent[] selectedItems );

	public abstract ActionGroup createPopupActions( FormSelectable[] selection );

	public abstract Action createDefaultAction( FormSelectable[] selection );

	// PROPERTIES ////////////////////////////////////////////////////////////

	public abstract PropertyDescriptor[] getBeanProperties();

	public abstract PropertyDescriptor[] getSelectionProperties( FormSelectable[] selection );

	public abstract Backdrop[] getAdditionalProperties( FormComponent component );

	// COMPONENTS ////////////////////////////////////////////////////////////

	public abstract Object createComponent( FormComponent parent );

	/**
	 * The declared checked exceptions are the reflective-construction ones, so callers must handle
	 * each of them.
	 */
	public abstract Object instantiateLayout( FormLayoutConstraints FormLayoutConstraints )
		throws IllegalAccessException, InstantiationException, NoSuchMethodException,
		       InvocationTargetException;

	/**
	 * Reads a property by name from a form component.
	 */
	public abstract Object getPropertyValue( FormComponent bean, String propertyName );

	// BEAN INFOS ////////////////////////////////////////////////////////////

	@Override
	public abstract Class<?> getClassByName( String className );

	@Override
	public abstract BeanInfoEx getBeanInfoByName( String className );

	@Override
	public abstract BeanInfoEx getBeanInfo( Class<?> cl );

	// MISC //////////////////////////////////////////////////////////////////

	public abstract Icon loadIcon( String path );

	public abstract String getTitle( String name );

	public abstract String getHelpText( String name );

	public abstract String getLabelText( String name );

	public abstract String getMnemonic( String name );

	public abstract PropertyDescriptor[] getBeanPropertiesFor( String className );

	public abstract void applyToObject( Object obj, FormObject formObject, boolean findChildComponent );

	/**
	 * The bean info and form component are passed in, so implementations need no separate lookup
	 * for them.
	 */
	public abstract void setPropertyValue( Object component, String propertyName, Object propertyValue, BeanInfoEx beanInfo, FormComponent metaComp );

	public abstract Object getStringValue( String name );

	public abstract Object getObjectValue( String name );
}
