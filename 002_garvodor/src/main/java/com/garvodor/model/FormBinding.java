package com.garvodor.model;

//---- class FormBinding ------------------------------------------------------

/**
 * A binding of a {@link FormBindingGroup}: its properties are <code>source</code>,
 * <code>sourcePath</code>, <code>target</code>, <code>targetPath</code> (source and target
 * are component names) and optional ones such as <code>name</code>, <code>updateStrategy</code>,
 * <code>converter</code>, <code>validator</code> or sub-bindings.
 */
public class FormBinding
	extends FormObject
{
	FormBindingGroup bindingGroup;

	public FormBinding() {
	}

	public FormBindingGroup getBindingGroup() {
		return bindingGroup;
	}

	public String getSource() {
		return getPropertyString( "source" );
	}

	public String getSourcePath() {
		return getPropertyString( "sourcePath" );
	}

	public String getTarget() {
		return getPropertyString( "target" );
	}

	public String getTargetPath() {
		return getPropertyString( "targetPath" );
	}

	@Override
	void firePropertyChanged( String property, int index, Object oldValue, Object newValue ) {
		FormModelEventProvider provider = (bindingGroup != null) ? bindingGroup.getEventProvider() : null;
		if( provider != null )
			provider.fireBindingPropertyChanged( this, property, index, oldValue, newValue );
	}

	/**
	 * Returns a copy that belongs to no binding group.
	 */
	@Override
	public FormBinding clone() {
		FormBinding copy = (FormBinding) super.clone();
		copy.bindingGroup = null;
		return copy;
	}

	/**
	 * Returns an array with copies of the given bindings (e.g. sub-bindings).
	 */
	public static FormBinding[] clone( FormBinding[] bindings ) {
		FormBinding[] copies = new FormBinding[bindings.length];
		for( int i = 0; i < bindings.length; i++ )
			copies[i] = bindings[i].clone();
		return copies;
	}
}
