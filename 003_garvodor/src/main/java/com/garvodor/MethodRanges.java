package com.garvodor;

/**
 * Declaration of method and its parameters.
 */
class MethodRanges {
	/** name (as declared) */
	TextSpan			nameRange;

	/** parameter list including parentheses */
	TextSpan			typeRange;

	/** method body; is <code>null</code> if no such */
	TextSpan			paramRange;

	MethodRanges( MethodDecl method, EditableModel out ) {
		// detect name
		nameRange = new TextSpan( method.startOffset, method.name.length() );
		// The range includes both parentheses because endOffset is inclusive, hence +1.
		typeRange = new TextSpan( method.nameOffset, method.endOffset - method.nameOffset + 1 );
		out.addEdit( nameRange );
		out.addEdit( typeRange );

		// detect body
		if( method.bodyOffset != 0 ) {
			paramRange = new TextSpan( method.bodyOffset, method.bodyEndLine - method.bodyOffset + 1 );
			out.addEdit( paramRange );
		}
	}
}
