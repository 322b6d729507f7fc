package com.garvodor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A text held in memory that a writer reads and replaces (the code generator writes a form's
 * Java source into it before the source goes to its file).
 */
public class FileResourceStream
	implements EditableModel
{
	private String content;
	private String encoding = "UTF-8";
	private long modificationStamp;

	/** the ranges that move with replacements, or null */
	private SpanList edits;

	public FileResourceStream( String content ) {
		this.content = (content != null) ? content : "";
	}

	/**
	 * The content of the file (read with the file's encoding, else UTF-8).
	 */
	public FileResourceStream( FileEntry file )
		throws IOException
	{
		if( file.getEncoding() != null )
			encoding = file.getEncoding();
		content = "";
		if( !file.exists() )
			return;
		try( InputStream in = file.openInputStream() ) {
			content = new String( in.readAllBytes(), encoding );
		}
	}

	public void setEncoding( String encoding ) {
		this.encoding = encoding;
	}

	/**
	 * Writes the content into the file (created when missing).
	 */
	public void saveTo( FileEntry file )
		throws IOException
	{
		if( !file.exists() )
			file.createFile();
		try( OutputStream out = file.openOutputStream() ) {
			out.write( content.getBytes( encoding ) );
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent( String content ) {
		this.content = (content != null) ? content : "";
		modificationStamp++;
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
		return encoding;
	}

	@Override
	public void release() {
	}

	@Override
	public void replaceText( int offset, int length, String text ) {
		content = content.substring( 0, offset ) + text + content.substring( offset + length );
		modificationStamp++;
		if( edits != null )
			edits.shiftSpans( offset, length, text.length() );
	}

	@Override
	public long getModificationStamp() {
		return modificationStamp;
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
