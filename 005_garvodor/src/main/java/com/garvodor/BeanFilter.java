package com.garvodor;

/** {@link ClassFilter2} for JavaBeans, which optionally accepts non-final members
 *  and members of the class of the edited component.
 */
public class BeanFilter
	extends ClassFilter2
{
	private final String className;
	private final String nestedPrefix;
	private final boolean nonFinal;

	/** Creates the {@link BeanFilter}.<br>
	 *
	 * @param context the {@link DesignContext}
	 * @param nonFinal whether non-final members are accepted
	 * @param instanceType the first instance type
	 * @param beanType the second instance type
	 */
	public BeanFilter( DesignContext context, boolean nonFinal, String instanceType, String beanType )
	{
		// Context must not be null.
		this( context.getProject(), context.getBeanSource(),
			nonFinal, instanceType, beanType );
	}

	/** Creates the {@link BeanFilter}.<br>
	 *
	 * @param context the {@link FormProject}
	 * @param source the {@link FileEntry} of the component which is being edited
	 * @param nonFinal whether non-final members are accepted
	 * @param instanceType the first instance type
	 * @param beanType the second instance type
	 */
	public BeanFilter( FormProject context, FileEntry source, boolean nonFinal,
		String instanceType, String beanType )
	{
		// A null source leaves className and nestedPrefix null, so the member checks are skipped.
		this( context,
			(source != null) ? source.getEnclosingSource() : null,
			(source != null) ? source.getName() : null,
			nonFinal, instanceType, beanType );
	}

	/** Creates the {@link BeanFilter}.<br>
	 *
	 * @param context the {@link FormProject}
	 * @param source the {@link FileEntry} whose class members are accepted
	 * @param nestedName the nested class name inside that class, or null
	 * @param nonFinal whether non-final members are accepted
	 * @param instanceType the first instance type
	 * @param beanType the second instance type
	 */
	public BeanFilter( FormProject context, FileEntry source,
		String nestedName, boolean nonFinal, String instanceType, String beanType )
	{
		// Uses the same access flags as ClassFilter2.CLASS.
		super( 131072, 0, instanceType, beanType, describe( nonFinal, instanceType, beanType ) );

		this.className = (source != null) ? ComponentCreator.getClassName( source, context, false ) : null;
		// E.g. className "a.Form" and nestedName "In" give "a.Form.In$"; null unless both are
		// given.
		this.nestedPrefix = (className != null && nestedName != null) ? className + "." + nestedName + "$" : null;
		this.nonFinal = nonFinal;
	}

	private static String describe( boolean nonFinal, String instanceType, String beanType )
	{
		// E.g. nonFinal with instanceType "X" and no beanType gives "JavaBean, instance of X,
		// non-final".
		StringBuilder buf = new StringBuilder( "JavaBean" );
		if( instanceType != null )
			buf.append( ", instance of " ).append( instanceType );
		if( beanType != null )
			buf.append( ", instance of " ).append( beanType );
		if( nonFinal )
			buf.append( ", non-final" );
		return buf.toString();
	}

	@Override
	public boolean isAccessible( int accessFlags, String fqClassName )
	{
		//-- first, do some early acceptance checks ---------------------------

		if( (accessFlags & 0x10000) != 0 )
			return true;

		// These two early accepts run before the non-final checks, so they cannot be rejected by
		// them.
		if( (accessFlags & 0x1000000) != 0 )
			return true;


		//-- check non-final mode ---------------------------------------------

		if( nonFinal ) {
			if( (accessFlags & 0x10) != 0 )
				return false;

			// In non-final mode this combination is accepted without the edited-class checks.
			if( (accessFlags & 0x100000) != 0 && (accessFlags & 0x800000) == 0 )
				return true;
		} else {
			if( (accessFlags & 0x400) != 0 )
				return false;
		}


		//-- check members of the edited class --------------------------------

		if( className != null ) {
			// Once past the mode checks, acceptance requires bit 0x100000 together with a match on
			// the edited class.
			if( (accessFlags & 0x100000) == 0 )
				return false;

			if( (accessFlags & 0x40000) != 0 ) {
				// note: "nestedPrefix" is null if no nested class name is given
				if( nestedPrefix != null && fqClassName.startsWith( nestedPrefix ) )
					return true;
			}

			// When className is null, every class reaching this point is rejected.
			if( (accessFlags & 0x800000) == 0 &&
				StringUtils.isInClass( className, fqClassName ) )
				return true;
		}


		//-- reject everything else -------------------------------------------

		return false;
	}
}
