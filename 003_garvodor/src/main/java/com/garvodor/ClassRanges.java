package com.garvodor;

import java.util.ArrayList;

/**
 * Declaration of class and its event handler methods.
 */
class ClassRanges {
	/** name (as declared) */
	TextSpan			nameRange;

	/** offset of "extends"; <code>null</code> if class has no superclass */
	TextSpan			extendsRange;

	/** superclass type; is <code>null</code> if class has no superclass */
	TextSpan			superRange;

	/** type parameters of superclass */
	TextSpan			typeParamRange;

	/** names of methods whose name equals the class name */
	TextSpan[]			handlerRanges;

	/**
	 * Every range is registered with out, because later replacements in the same document depend
	 * on these ranges.
	 */
	ClassRanges( ClassDecl classDecl, EditableModel out ) {
		// detect name
		nameRange = new TextSpan( classDecl.declOffset, classDecl.name.length() );
		out.addEdit( nameRange );

		// detect superclass
		if( classDecl.superName != null ) {
			extendsRange = new TextSpan( classDecl.nameOffset, "extends".length() );
			superRange = new TextSpan( classDecl.nameEndOffset, classDecl.superName.length() );
			out.addEdit( extendsRange );
			out.addEdit( superRange );

			// A typeParamsOffset of 0 means there are no type parameters. Otherwise the range runs
			// up to the body offset.
			if( classDecl.typeParamsOffset != 0 ) {
				typeParamRange = new TextSpan( classDecl.typeParamsOffset, classDecl.bodyOffset - classDecl.typeParamsOffset );
				out.addEdit( typeParamRange );
			}
		}

		// detect event handlers
		ArrayList<TextSpan> handlers = new ArrayList<TextSpan>();
		// Methods whose name equals the class name are renamed together with the class.
		int size = classDecl.methods.size();
        for( int i = 0; i < size; i++ ) {
			MethodDecl method = classDecl.methods.get( i );
            if( classDecl.name.equals( method.name ) )
				handlers.add( new TextSpan( method.startOffset, method.name.length() ) );
		}
		handlerRanges = handlers.toArray( new TextSpan[handlers.size()] );
		for( TextSpan e : handlerRanges )
			out.addEdit( e );
	}
}
