package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits Java source text into the tokens that {@link SourceParser} reads.
 * <p>
 * Token types ({@link #nextToken()}, {@link #ttype}):
 * <ul>
 * <li>-3: a word (identifier, keyword, number or dotted name such as "java.util.*"), in {@link #sval}</li>
 * <li>-1: end of input</li>
 * <li>-4: nothing read yet</li>
 * <li>'"' and '\'': a string or character literal (code mode only), its content in {@link #sval}</li>
 * <li>'\n': end of line (always returned)</li>
 * <li>any other character: itself; whitespace only while whitespace is not skipped</li>
 * </ul>
 * In code mode, block comments are skipped and quotes start literals. Outside code mode
 * (in a line comment) quotes are ordinary characters and '-' belongs to words,
 * so that a marker like "GEN-BEGIN" is one word.
 * <p>
 * {@link #offset()} is the character offset of the current token's first character,
 * {@link #lineno()} the (1-based) line on which it starts.
 */
class Lexer
{
	static final int TT_WORD = -3;
	static final int TT_EOF = -1;
	static final int TT_NOTHING = -4;

	private final Reader reader;

	int ttype = TT_NOTHING;
	String sval;

	private boolean codeMode = true;
	private boolean skipWhitespace = true;
	private boolean pushedBack;

	/** the character read ahead (-2 if none) */
	private int peek = -2;
	/** offset and line of the next character to read */
	private int pos;
	private int line = 1;

	private int tokenOffset;
	private int tokenLine = 1;

	Lexer( Reader reader ) {
		this.reader = reader;
	}

	void setCodeMode( boolean codeMode ) {
		this.codeMode = codeMode;
	}

	void setSkipWhitespace( boolean skipWhitespace ) {
		this.skipWhitespace = skipWhitespace;
	}

	/** The next call of {@link #nextToken()} returns the current token again. */
	void pushBack() {
		if( ttype != TT_NOTHING )
			pushedBack = true;
	}

	int lineno() {
		return tokenLine;
	}

	int offset() {
		return tokenOffset;
	}

	int nextToken() throws IOException {
		if( pushedBack ) {
			pushedBack = false;
			return ttype;
		}
		sval = null;

		for(;;) {
			tokenOffset = pos;
			tokenLine = line;
			int c = read();

			if( c < 0 )
				return ttype = TT_EOF;

			if( c == '\n' )
				return ttype = '\n';

			if( c == ' ' || c == '\t' || c == '\r' || c == '\f' ) {
				if( skipWhitespace )
					continue;
				return ttype = c;
			}

			if( isWordStart( c ) ) {
				StringBuilder buf = new StringBuilder();
				buf.append( (char) c );
				for(;;) {
					int c2 = peek();
					if( isWordPart( c2 ) || (c2 == '*' && buf.charAt( buf.length() - 1 ) == '.') ) {
						buf.append( (char) read() );
					} else
						break;
				}
				sval = buf.toString();
				return ttype = TT_WORD;
			}

			if( codeMode ) {
				if( c == '/' && peek() == '*' ) {
					// skip block comment
					read();
					int prev = 0;
					for(;;) {
						int c2 = read();
						if( c2 < 0 || (prev == '*' && c2 == '/') )
							break;
						prev = c2;
					}
					continue;
				}

				if( c == '"' || c == '\'' ) {
					StringBuilder buf = new StringBuilder();
					for(;;) {
						int c2 = read();
						if( c2 < 0 || c2 == c || c2 == '\n' )
							break;
						if( c2 == '\\' ) {
							int c3 = read();
							if( c3 < 0 )
								break;
							buf.append( (char) c2 );
							c2 = c3;
						}
						buf.append( (char) c2 );
					}
					sval = buf.toString();
					return ttype = c;
				}
			}

			return ttype = c;
		}
	}

	private boolean isWordStart( int c ) {
		return c >= 0 && Character.isJavaIdentifierPart( (char) c ) && c != 0;
	}

	private boolean isWordPart( int c ) {
		return isWordStart( c ) || c == '.' || (!codeMode && c == '-');
	}

	private int peek() throws IOException {
		if( peek == -2 )
			peek = reader.read();
		return peek;
	}

	private int read() throws IOException {
		int c = peek();
		peek = -2;
		if( c >= 0 ) {
			pos++;
			if( c == '\n' )
				line++;
		}
		return c;
	}
}
