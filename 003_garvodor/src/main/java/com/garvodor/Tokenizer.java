package com.garvodor;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits Java source text into the tokens JavaSourceParser reads: words (identifiers, keywords,
 * numbers and qualified names such as "java.util.List" or "javax.swing.*"; type -3), string
 * and character literals (type '"' or '\'', text = the literal with its quotes), line ends
 * (type '\n'), end of input (type -1) and every other character as its own type.
 * <p>
 * Blanks are skipped, and so are block comments while slash comments are on. A line comment is
 * left to the parser (it reads the two slashes and then the words of the comment); while it is in
 * such a line ({@link #setEolReturned(boolean)} false), quotes do not start literals and '-' is
 * part of a word (the generated-code markers "GEN-BEGIN", "GEN-END").
 * {@link #line()} and {@link #offset()} give the line (from 1) and the character offset (from 0)
 * where the current token starts.
 */
class Tokenizer
{
	private final Reader reader;

	/** type of the current token; -4 before the first token */
	int type = -4;
	/** text of the current word or literal */
	String text;

	private int line = 1;
	private int offset;
	private int tokenLine = 1;
	private int tokenOffset;

	private int peeked = -2;
	private boolean pushedBack;
	private boolean slashComments = true;
	private boolean eolReturned = true;

	Tokenizer( Reader reader ) {
		this.reader = reader;
	}

	int line() {
		return tokenLine;
	}

	int offset() {
		return tokenOffset;
	}

	/**
	 * The next call of {@link #next()} returns the current token again.
	 */
	void pushBack() {
		pushedBack = true;
	}

	/**
	 * Whether block comments are skipped; while off, a '/' is returned without looking at
	 * the character after it.
	 */
	void setSlashComments( boolean slashComments ) {
		this.slashComments = slashComments;
	}

	/**
	 * False while the rest of the line may be a line comment (quotes are then plain
	 * characters); true again once its line end has been returned.
	 */
	void setEolReturned( boolean eolReturned ) {
		this.eolReturned = eolReturned;
	}

	int next() throws IOException {
		if( pushedBack ) {
			pushedBack = false;
			return type;
		}

		text = null;
		for(;;) {
			int c = read();
			tokenLine = line;
			tokenOffset = offset - 1;

			if( c < 0 ) {
				tokenOffset = offset;
				return type = -1;
			}
			if( c == ' ' || c == '\t' || c == '\r' || c == '\f' )
				continue;

			if( c == '\n' ) {
				tokenLine = line - 1;
				return type = '\n';
			}

			if( Character.isJavaIdentifierPart( c ) ) {
				StringBuilder buf = new StringBuilder();
				buf.append( (char) c );
				for(;;) {
					int c2 = peek();
					if( c2 >= 0 && (Character.isJavaIdentifierPart( c2 ) || c2 == '.'
						|| (c2 == '*' && buf.charAt( buf.length() - 1 ) == '.')
						|| (c2 == '-' && !eolReturned)) )
					{
						buf.append( (char) read() );
					} else
						break;
				}
				text = buf.toString();
				return type = -3;
			}

			if( c == '/' && slashComments && peek() == '*' ) {
				// block comment
				read();
				int last = 0;
				for(;;) {
					int c2 = read();
					if( c2 < 0 || (last == '*' && c2 == '/') )
						break;
					last = c2;
				}
				continue;
			}

			if( (c == '"' || c == '\'') && eolReturned ) {
				// literal, up to the closing quote (a literal does not span lines)
				StringBuilder buf = new StringBuilder();
				buf.append( (char) c );
				for(;;) {
					int c2 = peek();
					if( c2 < 0 || c2 == '\n' )
						break;
					buf.append( (char) read() );
					if( c2 == '\\' ) {
						int c3 = peek();
						if( c3 >= 0 && c3 != '\n' )
							buf.append( (char) read() );
					} else if( c2 == c )
						break;
				}
				text = buf.toString();
				return type = c;
			}

			return type = c;
		}
	}

	private int read() throws IOException {
		int c;
		if( peeked != -2 ) {
			c = peeked;
			peeked = -2;
		} else
			c = reader.read();
		if( c >= 0 ) {
			offset++;
			if( c == '\n' )
				line++;
		}
		return c;
	}

	private int peek() throws IOException {
		if( peeked == -2 )
			peeked = reader.read();
		return peeked;
	}
}
