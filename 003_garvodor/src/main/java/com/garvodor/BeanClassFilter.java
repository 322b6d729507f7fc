package com.garvodor;

/**
 * Filter for Java beans.
 */
public class BeanClassFilter
	extends ClassFilter
{
	private final int modifierMask;
	private final String packageName;
	private final String innerPrefix;
	private final boolean nonFinal;

	/**
	 * Creates a filter for bean classes.
	 *
	 * This constructor uses attributes from the specified design context.
	 *
	 * @param context the design context
	 * @param isField set {@code true} if the filter settings are for a field (e.g. allow non-final)
	 * @param requiredSuperName a fully qualified class name for a required super class
	 * @param requiredInterfaceName a fully qualified class name for a required interface
	 */
	public BeanClassFilter( DesignContext context, boolean isField,
		String requiredSuperName, String requiredInterfaceName )
	{
		this( context.getFormToolkit(), context.getProject(), context.getFormFile(), isField,
			requiredSuperName, requiredInterfaceName );
	}

	/**
	 * Creates a filter for bean classes.
	 *
	 * @param toolkit the type of accepted classes (may be {@code null})
	 * @param project the project
	 * @param file a file from the project
	 * @param isField set {@code true} if the filter settings are for a field (e.g. allow non-final)
	 * @param requiredSuperName a fully qualified class name for a required super class
	 * @param requiredInterfaceName a fully qualified class name for a required interface
	 */
	public BeanClassFilter( Toolkit2 toolkit, FormProject project, FileEntry file,
		boolean isField, String requiredSuperName, String requiredInterfaceName )
	{
		this( toolkit, project, (file != null) ? file.getParent() : null,
			(file != null) ? file.getBaseName() : null,
			isField, requiredSuperName, requiredInterfaceName );
	}

	/**
	 * Creates a filter for bean classes.
	 *
	 * @param toolkit the type of accepted classes (may be {@code null})
	 * @param project the project
	 * @param parent the parent directory of the current file
	 * @param currentClassName name of the current class
	 * @param isField set {@code true} if the filter settings are for a field (e.g. allow non-final)
	 * @param requiredSuperName a fully qualified class name for a required super class
	 * @param requiredInterfaceName a fully qualified class name for a required interface
	 */
	public BeanClassFilter( Toolkit2 toolkit, FormProject project, FileEntry parent,
		String currentClassName, boolean isField, String requiredSuperName,
		String requiredInterfaceName )
	{
		// The include flags equal those of ClassFilter.CLASS_ONLY. The description comes from a
		// static helper because no instance state exists before super returns.
		super( 131072, 0, requiredSuperName, requiredInterfaceName,
			buildDescription( toolkit, isField, requiredSuperName, requiredInterfaceName ) );

		// Bit 1 is always set, so classes of the default kind pass for every toolkit. Swing adds 2
		// and JavaFX adds 4, matching the KIND_ values that TypeCategorizer stores in the index.
		// For example, Swing gives mask 3, and a null or other toolkit gives 1.
		int mask = 1;
		if( toolkit != null ) {
			if( toolkit == ToolkitRegistry.getSwingToolkit() ) {
				mask |= 2;
			} else if( toolkit == ToolkitRegistry.getJavaFXToolkit() ) {
				mask |= 4;
			}
		}
		modifierMask = mask;
		packageName = (parent != null) ? ComponentCreator.packageNameOf( parent, project, false ) : null;
		// This is set only when both the package and the class name are known. For example, "a.b"
		// and "Form" give "a.b.Form$".
		innerPrefix = (packageName != null && currentClassName != null)
				? packageName + "." + currentClassName + "$"
				: null;

		nonFinal = isField;
	}

	/**
	 * Builds text such as "JavaBean, Swing, non-final" for a field with a toolkit named Swing and
	 * no required types.
	 */
	private static String buildDescription( Toolkit2 toolkit, boolean isField,
		String requiredSuperName, String requiredInterfaceName )
	{
		StringBuilder buf = new StringBuilder( "JavaBean" );
		if( toolkit != null )
			buf.append( ", " ).append( toolkit.getName() );
		if( requiredSuperName != null )
			buf.append( ", instance of " ).append( requiredSuperName );
		if( requiredInterfaceName != null )
			buf.append( ", instance of " ).append( requiredInterfaceName );
		if( isField )
			buf.append( ", non-final" );
		return buf.toString();
	}

	/** @inheritDoc */
	@Override
	public boolean accepts( int modifiers, String className, int toolkitIndex ) {
		// check toolkit
		if( (toolkitIndex & modifierMask) == 0 )
			return false;

		// Either of these bits accepts at once, before the field checks and the package rules
		// below.
		if( (modifiers & 0x10000) != 0 )
			return true;

		if( (modifiers & 0x1000000) != 0 )
			return true;

		// Fields and non-fields reject on different bits. For fields, bit 0x100000 without
		// 0x800000 accepts before the package test.
		if( nonFinal ) {
			if( (modifiers & 0x10) != 0 )
				return false;
			if( (modifiers & 0x100000) != 0 &&
				(modifiers & 0x800000) == 0 )
				return true;
		} else {
			if( (modifiers & 0x400) != 0 )
				return false;
		}

		// Without a known package, nothing more is accepted. With one, only classes carrying bit
		// 0x100000 go on to the nested-class and same-package tests.
		if( packageName != null ) {
			if( (modifiers & 0x100000) == 0 )
				return false;

			// accept nested classes of the current class
			if( (modifiers & 0x40000) != 0 &&
				innerPrefix != null &&
				className.startsWith( innerPrefix ) )
				return true;

			// accept classes in the package of the current file
			if( (modifiers & 0x800000) == 0 &&
				StringUtils.isInPackage( packageName, className ) )
				return true;
		}

		return false;
	}
}
