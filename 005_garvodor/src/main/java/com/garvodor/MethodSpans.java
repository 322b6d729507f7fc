/*
 * Builds and marks the name, argument and body spans of one parsed method. The parser stores
 * offsets in these fields, so args runs from '(' to ')' inclusive and body from '{' to '}'.
 */
package com.garvodor;

class MethodSpans
{
        TextSpan name;
        TextSpan args;
        TextSpan body;

        MethodSpans( MethodInfo mi, TextBuffer dh ) {
                name = new TextSpan( mi.startOffset, mi.name.length() );
                args = new TextSpan( mi.endOffset, mi.startColumn - mi.endOffset + 1 );
                dh.addMark( name );
                dh.addMark( args );

                // Zero means no body brace was seen, so no body span is made.
                if( mi.commentLine != 0 ) {
                        body = new TextSpan( mi.commentLine, mi.flags - mi.commentLine + 1 );
                        dh.addMark( body );
                }
        }
}
