/*
 * Builds the text spans that get marked for one parsed class and registers each one with the
 * TextBuffer through addMark. The spans cover the class name, the "extends" keyword, the supertype
 * name, any type parameters, and every class-body-level call whose name equals the class name.
 */
package com.garvodor;

import java.util.ArrayList;

class ClassSpans
{
        TextSpan name;
        TextSpan extendsKeyword;
        TextSpan superName;
        TextSpan typeParams;
        TextSpan[] references;

        ClassSpans( SourceClassInfo ci, TextBuffer dh ) {
                name = new TextSpan( ci.nameOffset, ci.name.length() );
                dh.addMark( name );

                if( ci.superName != null ) {
                        // The keyword span starts at the offset of the keyword token and is
                        // exactly seven characters long.
                        extendsKeyword = new TextSpan( ci.superOffset, "extends".length() );
                        superName = new TextSpan( ci.superEndOffset, ci.superName.length() );
                        dh.addMark( extendsKeyword );
                        dh.addMark( superName );

                        // The parser fills typeParamsOffset only after a supertype name, so zero
                        // means no '<' followed it. typeParamsEnd is the offset of the closing '>'
                        // plus one. For example, offsets 40 and 53 give a span of length 13.
                        if( ci.typeParamsOffset != 0 ) {
                                typeParams = new TextSpan( ci.typeParamsOffset, ci.typeParamsEnd - ci.typeParamsOffset );
                                dh.addMark( typeParams );
                        }
                }

                ArrayList arrayList = new ArrayList();
                int n = ci.calls.size();
                for( int i = 0; i < n; i++ ) {
                        MethodInfo mi = ci.calls.get( i );
                        // Calls named like the class, such as constructor declarations, become
                        // reference spans.
                        if( ci.name.equals( mi.name ) )
                                arrayList.add( new TextSpan( mi.startOffset, mi.name.length() ) );
                }
                references = (TextSpan[]) arrayList.toArray( new TextSpan[arrayList.size()] );
                for( int i = 0; i < references.length; i++ )
                        dh.addMark( references[i] );
        }
}
