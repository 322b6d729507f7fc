package com.garvodor;

/**
 * A text held in memory that a writer reads and replaces (the code generator writes a form's
 * Java source into it before the source goes to its file).
 */
public class FileResourceStream
	implements EditableModel
{
	private String content;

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
}
