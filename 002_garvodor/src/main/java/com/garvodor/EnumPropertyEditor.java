/*
 * Converts between the integer value of an EmptySpaceSizeProperty and the names in
 * owner.info.tags, a flat array read in steps of three with the name at offset 0 and the number at
 * offset 1. Text is not editable, so the value is only picked from getTags.
 */
package com.garvodor;

/**
 * A PropertyEditor that supports values as Number or String if the
 * property is using tags for allowed values.
 */
class EnumPropertyEditor
	extends IntegerTypeConverter
{
	final EmptySpaceSizeProperty owner;

	EnumPropertyEditor( EmptySpaceSizeProperty owner ) {
		this.owner = owner;
	}

	@Override
	public String getAsText() {
		Object value = getValue();
		if( owner.info.tags != null && value instanceof Number ) {
			int intValue = ((Number)value).intValue();

			// find tag for value
			for( int i = 0; i < owner.info.tags.length; i += 3 ) {
				// With tags {"Small", 4, x, "Large", 8, y} and a value of 8, this returns "Large";
				// if no tag matches, it falls back to the superclass text.
				if( intValue == ((Number)owner.info.tags[i+1]).intValue() )
					return (String) owner.info.tags[i];
			}
		}

		return super.getAsText();
	}

	@Override
	public void setAsText( String text ) {
		if( owner.info.tags != null ) {
			// find value for tag
			for( int i = 0; i < owner.info.tags.length; i += 3 ) {
				if( owner.info.tags[i].equals( text ) ) {
					text = owner.info.tags[i+1].toString();
					break;
				}
			}
		}

		// Text that matched no name reaches validateTags unchanged, and a non-null status becomes
		// an exception.
		Status result = Validators.validateTags( text, owner.info.tags );
		if( result != null )
			throw new IllegalArgumentException( result.getMessage() );

		super.setAsText( text );
	}

	@Override
	public String[] getTags() {
		if( owner.info.tags == null )
			return null;

		String[] tags = new String[1 + owner.info.tags.length / 3];
		// The result has one more element than there are triples, because this fixed entry comes
		// before the names.
		tags[0] = "4n7dh08zhu6zsd76gf636g35f38hd786";
		// copy descriptions
		for( int i = 0, j = 1; i < owner.info.tags.length; i += 3, j++ )
			tags[j] = (String) owner.info.tags[i];

		return tags;
	}

	@Override
	public boolean isEditable() {
		return false;
	}
}
