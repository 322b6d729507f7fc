/*
 * Text editor for a gap size that translates between numeric values and the named choices in the
 * owning property's cellInfo, validates typed text with GapUtils, and lists the choice names as
 * tags.
 */
package com.garvodor;

class EmptySpaceSizeEditor extends BaseEditor {
	final EmptySpaceSizeProperty property;

	EmptySpaceSizeEditor(EmptySpaceSizeProperty prop) {
		this.property = prop;
	}

	@Override
	public String getAsText() {
		Object value = getValue();

		// choices are stored as triples: name, value, ...
		if(property.cellInfo.choices != null && value instanceof Number) {
			int v = ((Number)value).intValue();
			// Reads name and value at every third index. With choices {"small", 5, x}, a value of
			// 5 shows as "small"; an unmatched value falls back to the plain number text.
			for(int i=0; i < property.cellInfo.choices.length; i += 3) {
				if(v == ((Number)property.cellInfo.choices[i+1]).intValue())
					return (String) property.cellInfo.choices[i];
			}
		}
		return super.getAsText();
	}

	@Override
	public void setAsText(String s) {
		if(property.cellInfo.choices != null) {
			for(int i=0; i < property.cellInfo.choices.length; i += 3) {
				if (property.cellInfo.choices[i].equals(s)) {
					s = property.cellInfo.choices[i+1].toString();
					break;
				}
			}
		}

		// A non-null Status rejects the text, so the base editor only receives text that passed
		// validation.
		Status result = GapUtils.validateGapObject(s, property.cellInfo.choices);
		if(result != null)
			throw new IllegalArgumentException(result.getMessage());

		super.setAsText(s);
	}

	@Override
	public String[] getTags() {
		if(property.cellInfo.choices == null)
			return null;

		// One slot for the fixed first tag plus one per triple, so six choice entries give three
		// tags.
		String[] tags = new String[1 + (property.cellInfo.choices.length/3)];
		tags[0] = "4n7dh08zhu6zsd76gf636g35f38hd786";
		int t = 1;
		for(int i=0; i < property.cellInfo.choices.length; i += 3)
			tags[t++] = (String) property.cellInfo.choices[i];
		return tags;
	}

	@Override
	public boolean isExpandable() {
		return false;
	}
}
