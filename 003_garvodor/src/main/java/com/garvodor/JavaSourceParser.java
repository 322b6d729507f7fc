/*
 * Scans Java source with a Tokenizer in one pass and fills a fresh CompilationUnit with package,
 * imports, classes, interfaces, methods and comment-marked fields. parse switches over token
 * types; braceDepth, shared with trackBrace and parseParamTypes, is compared with each class's
 * bodyDepth to tell members from code inside them. Stacks save the outer class and method while a
 * nested class is open. Errors go through fail, which throws an IOException naming the line and
 * token.
 */
package com.garvodor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Parses a Java source file to find important things like packages, imports,
 * classes, fields, etc.
 */
class JavaSourceParser
{
	/**
	 * Keywords and field markers come from Messages3 by number; word tokens are compared to them
	 * with equals.
	 */
	static final String packageKeyword = Messages3.get(512);
	static final String importKeyword = Messages3.get(513);
	static final String classKeyword = Messages3.get(514);
	static final String interfaceKeyword = Messages3.get(515);
	static final String extendsKeyword = Messages3.get(516);
	static final String fieldKeyword = Messages3.get(517);
	static final String fieldEndKeyword = Messages3.get(518);
	static final String fieldSingleKeyword = Messages3.get(519);

	static final String[] emptyStrings = new String[0];

	CompilationUnit unit;

	private int braceDepth;

	void parse(Reader reader) throws IOException {
		try(Reader r = reader) {
			unit = new CompilationUnit();

			Tokenizer tok = new Tokenizer(r);
			braceDepth = 0;
			boolean inComment = false;

			ClassDecl curcls = null;
			MethodDecl curmethod = null;
			Stack<ClassDecl> clsstack = new Stack<>();
			Stack<MethodDecl> methstack = new Stack<>();

			String lastWord = null;
			String word = null;
			int lastWordLine = -1;
			int lastWordStartOffset = -1;
			
			int t;
			// -1 marks the end of file
			while((t = tok.next()) != -1) {
				switch(t) {
					case -3: // word token
						// The previous word moves into lastWord, since the '(' case reads both to
						// decide whether a method is declared.
						lastWord = word;
						word = tok.text;
						lastWordLine = tok.line();
						lastWordStartOffset = tok.offset();
	
						if(!inComment) {
							if(word.equals(packageKeyword)) {
								// regular package declaration
								if(unit.packageDecl != null) {
									fail(tok, Messages3.get(523));
								}
								if(curcls != null) {
									fail(tok, Messages3.get(524));
								}
		
								if(tok.next() != -3) {
									fail(tok, Messages3.get(522));
								}
								PackageDecl pkg = new PackageDecl();
								pkg.name = tok.text;
								pkg.line = tok.line();
								unit.packageDecl = pkg;
		
							} else if(word.equals(importKeyword)) {
								// regular import declaration
								if(curcls != null) {
									fail(tok, Messages3.get(526));
								}
		
								if(tok.next() != -3) {
									fail(tok, Messages3.get(525));
								}
								ImportDecl imp = new ImportDecl();
								imp.name = tok.text;
								imp.line = tok.line();
								unit.imports.add(imp);
		
							} else if(word.equals(classKeyword) || word.equals(interfaceKeyword)) {
								// regular class or interface declaration
								skipNewlines(tok);
								if(tok.next() != -3) {
									fail(tok, Messages3.get(527));
								}
		
								ClassDecl cls = new ClassDecl();
								cls.name = tok.text;
								cls.declOffset = tok.offset();
								cls.declLine = tok.line();
								// Recording braceDepth lets findClass tell a top-level class
								// (depth 0) from nested ones.
								cls.depth = braceDepth;
								if( word.equals(classKeyword) )
									unit.classes.add(cls);
								else
									unit.interfaces.add(cls);
								// The enclosing class and its current method are saved so the '}'
								// closing this body can restore them.
								if(curcls != null) {
									clsstack.push(curcls);
									methstack.push(curmethod);
								}
								curmethod = null;
								curcls = cls;
		
								// check whether class extends other class
								skipNewlines(tok);
								if(tok.next() == -3 && tok.text.equals(extendsKeyword)) {
									int nameStartOffset = tok.offset();
									skipNewlines(tok);
									if(tok.next() != -3) {
										fail(tok, Messages3.get(528));
									}
									cls.superName = tok.text;
									cls.nameOffset = nameStartOffset;
									cls.nameEndOffset = tok.offset();
									cls.nameLine = tok.line();
									skipNewlines(tok);
									// Type arguments after the superclass are skipped to the
									// matching '>', and bodyOffset is set one past that offset.
									if(tok.next() == '<') {
										cls.typeParamsOffset = tok.offset();
										skipTypeArguments(tok);
										cls.bodyOffset = tok.offset()+1;
									} else
										tok.pushBack();
								} else
									tok.pushBack();
							}
	
						} else if(curcls != null &&
								(word.equals(fieldKeyword) || word.equals(fieldEndKeyword) || word.equals(fieldSingleKeyword))) {
							// field markers are only recognized inside line comments
							if(word.equals(fieldKeyword))
								checkFieldEnded(curcls, tok);
							// Each marker must be followed by ':' and a word naming the field; a
							// start marker first checks that the previous field was closed.
							if(tok.next() != ':') {
								fail(tok, Messages3.format(529, word));
							}
							if(tok.next() != -3) {
								fail(tok, Messages3.format(530, word));
							}
							if( word.equals(fieldKeyword) ) {
								FieldDecl fd = new FieldDecl();
								fd.name = tok.text;
								fd.startLine = tok.line();
								curcls.fields.add(fd);
							} else if( word.equals(fieldEndKeyword) ) {
								if(curcls.fields.size() == 0) {
									fail(tok, Messages3.get(533));
								}
								FieldDecl fd = curcls.fields.get(curcls.fields.size()-1);
								if(fd.endLine != 0) {
									fail(tok, Messages3.get(533));
								}
								if(!tok.text.equals(fd.name)) {
									fail(tok, Messages3.format(535, tok.text, fd.name));
								}
								fd.endLine = tok.line();
							} else if( word.equals(fieldSingleKeyword) ) {
								FieldDecl fd = new FieldDecl();
								fd.name = tok.text;
								fd.startLine = fd.endLine = tok.line();
								curcls.fields.add(fd);
							}
						}
						break;
	
					case '\n':
						if(inComment) {
							inComment = false;
							tok.setEolReturned(true);
						}
						break;
	
					case '/':
						// The token after '/' is read with slash comments off so a second '/' can
						// be seen here; comment words then go through the word case, where only
						// field markers are acted on.
						tok.setEolReturned(false);
						tok.setSlashComments(false);
						t = tok.next();
						tok.setSlashComments(true);
						if(t == '/')
							inComment = true;
						else {
							tok.pushBack();
							tok.setEolReturned(true);
						}
						break;
	
					case '{':
						if(inComment)
							break;
						// The first '{' after a class declaration opens its body; bodyDepth takes
						// the depth before incrementing, 0 for a top-level class.
						if(curcls != null && curcls.bodyDepth < 0) {
							curcls.bodyDepth = braceDepth;
							curcls.bodyStartLine = tok.line();
						}
						// A '{' one level inside the class body with a method pending is that
						// method's body; for a top-level class this is the '{' met at braceDepth
						// 1.
						if(curmethod != null && curcls != null && curcls.bodyDepth == braceDepth-1)
							curmethod.bodyOffset = tok.offset();
						braceDepth++;
						break;
	
					case '}':
						if(inComment)
							break;
						braceDepth--;
						// Decrementing first makes this depth equal the one recorded at the body's
						// '{'; the class's last field must then be closed.
						if(curcls != null && curcls.bodyDepth == braceDepth) {
							curcls.bodyEndLine = tok.line();
							checkFieldEnded(curcls, tok);
							if(!clsstack.isEmpty()) {
								curcls = clsstack.pop();
								curmethod = methstack.pop();
							} else {
								curcls = null;
								curmethod = null;
							}
						}
						// Back at one level inside the class body, the pending method ends;
						// bodyEndLine gets the brace's offset.
						if(curmethod != null && curcls != null && curcls.bodyDepth == braceDepth-1) {
							curmethod.endLine = tok.line();
							curmethod.bodyEndLine = tok.offset();
							curmethod = null;
						}
						break;
	
					case '(':
						if(inComment)
							break;
						// Only a '(' right after a word, directly in a class body, counts as a
						// declaration; other tokens clear word, and dotted names and "new" are
						// excluded.
						if(curcls != null && curcls.bodyDepth == braceDepth-1 && word != null && word.indexOf('.') < 0 && !"new".equals(lastWord)) {
							// probably method declaration
							MethodDecl meth = new MethodDecl();
							meth.name = word;
							meth.startLine = lastWordLine;
							meth.startOffset = lastWordStartOffset;
							meth.nameOffset = tok.offset();
							
							try {
								meth.paramTypes = parseParamTypes(tok);
							} catch(IOException ex) {
								// no valid method declaration - probably a method call
								do { t = tok.next(); trackBrace(t); } while(t != ')');
								tok.pushBack();
								break;
							}
							
							meth.endOffset = tok.offset();
							curcls.methods.add(meth);
							curmethod = meth;
						}
						break;
						
					default:
						lastWord = word;
						word = null;
						break;
				}
			}

			// A negative depth reports surplus '}' by its absolute count, a positive one the
			// unclosed '{'.
			if(braceDepth != 0) {
				fail(tok, (braceDepth < 0)
						? Messages3.format(538, Math.abs(braceDepth))
						: Messages3.format(539, braceDepth)); 
			}
			checkFieldEnded(curcls, tok);
		}
	}

	/**
	 * Reads parameter types after '(' and leaves the tokenizer just past ')': for each parameter
	 * an optional final is dropped, the first word kept and the rest skipped to ',' or ')'. For
	 * example (final String name, int count) gives {String, int}. A parameter not starting with a
	 * word throws an IOException with no message, which parse takes to mean a method call.
	 */
	private String[] parseParamTypes(Tokenizer tok) throws IOException {
		skipNewlines(tok);
		if(tok.next() == ')')
			return emptyStrings;
		tok.pushBack();

		ArrayList<String> paramTypes = new ArrayList<>();
		for(;;) {
			skipNewlines(tok);
			int t = tok.next();
			
			// skip final keyword
			if(t == -3 && "final".equals(tok.text))
				t = tok.next();
			
			if(t != -3) {
				tok.pushBack();
				throw new IOException();
			}
			paramTypes.add(tok.text);
			do { t = tok.next(); trackBrace(t); } while(t != ',' && t != ')');

			if(t == ',')
				continue;
			if(t != ')') {
				tok.pushBack();
				throw new IOException();
			}

			return paramTypes.toArray(new String[paramTypes.size()]);
		}
	}

	/**
	 * Expects the '<' already read; counts nested '<' and '>' and stops after the matching '>' or
	 * at end of input.
	 */
	private void skipTypeArguments(Tokenizer tok) throws IOException {
		int nestingLevel = 1;
		int t;
		do {
			t = tok.next();
			if(t == '<')
				nestingLevel++;
			else if(t == '>')
				nestingLevel--;
		} while(nestingLevel > 0 && t != -1);
	}

	private void skipNewlines(Tokenizer tok) throws IOException {
		while(tok.next() == '\n')
			;
		tok.pushBack();
	}

	private void trackBrace(int t) {
		if(t == '{')
			braceDepth++;
		else if(t == '}')
			braceDepth--;
	}

	/**
	 * Only the last field needs checking, because each start marker runs this check before adding
	 * a new field.
	 */
	private void checkFieldEnded(ClassDecl cls, Tokenizer tok) throws IOException {
		if(cls == null || cls.fields.size() == 0)
			return;
		
		FieldDecl fd = cls.fields.get(cls.fields.size()-1);
		if(fd.endLine == 0) {
			fail(tok, Messages3.format(534, fd.startLine));
		}
	}

	private void fail(Tokenizer tok, String message) throws IOException {
		throw new IOException(Messages3.format(521, tok.line(), describeToken(tok), message));
	}

	private String describeToken(Tokenizer tok) {
		switch(tok.type) {
			case -4:
				return Messages3.get(545);
			case -3: // word token
				return Messages3.format(544, tok.text);
			case -1: // end of file
				return Messages3.get(542);
			case '\n':
				return Messages3.get(543);
			case '"': case '\'':
				return tok.text;
			default:
				return "'"+((char)tok.type)+"'"; //$NON-NLS$
		}
	}
}
