package com.garvodor;

/**
 * A text held in memory that a writer reads and replaces (the code generator writes a form's
 * Java source into it before the source goes to its file).
 */
public class FileResourceStream
	implements EditableModel
{
	private String content;

	/** the ranges that move with replacements, or null */
	private SpanList edits;

	public FileResourceStream( String content ) {
		this.content = (content != null) ? content : "";
	}

	public String getContent() {
		return content;
	}

	public void setContent( String content ) {
		this.content = (content != null) ? content : "";
	}

	@Override
	public String getText() {
		return content;
	}

	@Override
	public int getLength() {
		return content.length();
	}

	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public void release() {
	}

	@Override
	public void replaceText( int offset, int length, String text ) {
		content = content.substring( 0, offset ) + text + content.substring( offset + length );
		if( edits != null )
			edits.shiftSpans( offset, length, text.length() );
	}

	@Override
	public void addEdit( TextSpan range ) {
		if( range.getStart() < 0 || range.getLength() < 0 || range.getEnd() > content.length() )
			throw new IndexOutOfBoundsException();
		if( edits == null )
			edits = new SpanList();
		edits.add( range );
	}

	@Override
	public void removeEdit( TextSpan range ) {
		if( edits != null )
			edits.remove( range );
	}

	@Override
	public void apply() {
		if( edits != null )
			edits.removeAll();
		edits = null;
	}
}
