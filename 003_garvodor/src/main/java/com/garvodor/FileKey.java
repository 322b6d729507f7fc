/*
 * Identifies a named entry that belongs to a file, for use as a map or set key. Two keys are equal
 * when both the file and the normalized name match. The name is normalized once in the
 * constructor, so equals and hashCode compare only stored values.
 */
package com.garvodor;

public class FileKey
{
	private final FileEntry file;
	private final String name;

	public FileKey( FileEntry file, String name ) {
		this.file = file;
		// The name is normalized here so that keys built from differently written names can
		// compare equal.
		this.name = StringUtils.normalize( name );
	}

	public FileEntry getFile() {
		return file;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals( Object obj ) {
		if( !(obj instanceof FileKey) )
			return false;

		// Null names are handled by areEqual, so two keys with null names for the same file are
		// equal.
		return StringUtils.areEqual( file, ((FileKey)obj).file )
			&& StringUtils.areEqual( (Object) name, (Object) ((FileKey)obj).name );
	}

	@Override
	public int hashCode() {
		// The file must be non-null, because its hashCode is called directly, while a null name
		// adds 0.
		return file.hashCode()
			+ (name != null ? name.hashCode() : 0);
	}
}
