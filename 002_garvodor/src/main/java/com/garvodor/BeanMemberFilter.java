/*
 * Decides which bean members a chooser lists by testing each member's access bits and binding key
 * against settings fixed at construction: a toolkit bit mask, the form's class name, an
 * inner-class key prefix and a non-final switch. The two shorter constructors only unpack a design
 * context or form file into the full constructor. The superclass receives the scope names and a
 * readable description built from the same inputs.
 */
package com.garvodor;

/**
 * A class filter that filters JavaBean members by bean runtime, by the form class
 * (and its inner classes) and optionally to non-final members.
 */
public class BeanMemberFilter
	extends ClassFilter
{
	private final int modifierMask;
	private final String className;
	private final String innerClassPrefix;
	private final boolean nonFinal;

	public BeanMemberFilter( DesignContext designer, boolean nonFinal, String scope, String scope2 ) {
		this( designer.getFormToolkit(), designer.getProject(), designer.getFormFile(), nonFinal, scope, scope2 );
	}

	public BeanMemberFilter( Toolkit2 beanRuntime, FormProject project, FormFile formFile, boolean nonFinal, String scope, String scope2 ) {
		this( beanRuntime, project, formFile != null ? formFile.getBaseFile() : null,
			  formFile != null ? formFile.getInnerClassName() : null, nonFinal, scope, scope2 );
	}

	public BeanMemberFilter( Toolkit2 beanRuntime, FormProject project, FormFile baseFile,
		String innerClassName, boolean nonFinal, String scope, String scope2 )
	{
		super( 131072, 0, scope, scope2, buildDescription( beanRuntime, nonFinal, scope, scope2 ) );

		// Bit 1 is always present, the Swing toolkit adds 2 and the JavaFX toolkit adds 4. For
		// Swing the mask is 3, so a member whose flag is only 4 is rejected at the start of
		// accepts.
		int ms = 1;
		if( beanRuntime != null ) {
			if( beanRuntime == ToolkitRegistry.getSwingToolkit() )
				ms |= 2;
			else if( beanRuntime == ToolkitRegistry.getJavaFXToolkit() )
				ms |= 4;
		}
		modifierMask = ms;
		className = (baseFile != null) ? ArrayHelper.getFormClassName( baseFile, project, false ) : null;
		// For class name a.Form and inner class Panel the prefix is "a.Form.Panel$". It stays null
		// unless both parts are known, which turns off the inner-class test.
		innerClassPrefix = (className != null && innerClassName != null) ? className + '.' + innerClassName + "$" : null;
		this.nonFinal = nonFinal;
	}

	private static String buildDescription( Toolkit2 beanRuntime, boolean nonFinal, String scope, String scope2 ) {
		StringBuilder buf = new StringBuilder( "JavaBean" );
		if( beanRuntime != null ) {
			buf.append( ", " ).append( beanRuntime.getName() );
		}
		if( scope != null )
			buf.append( ", instance of " ).append( scope );
		if( scope2 != null )
			buf.append( ", instance of " ).append( scope2 );
		if( nonFinal )
			buf.append( ", non-final" );
		return buf.toString();
	}

	@Override
	public boolean accepts( int access, String bindingKey, int flag ) {
		// The checks run in a fixed order and the first one that applies decides. A toolkit
		// mismatch rejects, either of two bits accepts outright, then the non-final switch tests
		// its bits, and only then is the form class matched.
		if( (flag & modifierMask) == 0 )
			return false;

		if( (access & 0x10000) != 0 )
			return true;

		if( (access & 0x1000000) != 0 )
			return true;

		if( nonFinal ) {
			if( (access & 0x10) != 0 )
				return false;

			if( (access & 0x100000) != 0 && (access & 0x800000) == 0 )
				return true;
		} else {
			if( (access & 0x400) != 0 )
				return false;
		}

		// members of the form class or of its inner classes
		if( className != null ) {
			if( (access & 0x100000) == 0 )
				return false;

			if( (access & 0x40000) != 0 && innerClassPrefix != null && bindingKey.startsWith( innerClassPrefix ) )
				return true;

			// Without bit 0x800000 the binding key must match the form class name itself. Every
			// other case falls through to rejection.
			if( (access & 0x800000) == 0 ) {
				return StringUtils2.matchesClassName( className, bindingKey );
			}
		}

		return false;
	}
}
