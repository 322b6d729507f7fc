package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import org.junit.jupiter.api.Test;

/**
 * The row spec chooser of the FormLayout editor: a spec that is not in the list selects
 * "custom" when custom specs are allowed, and a refill of the list keeps the chosen item.
 */
class RowSpecPropertyTest
{
	@Test
	void unknownSpecSelectsCustomAndRefillKeepsSelection() {
		RowSpecProperty combo = new RowSpecProperty();
		FormSpecItem pref = new FormSpecItem( "pref", FormSpecs.PREF_ROWSPEC, "pref" );
		FormSpecItem gap = new FormSpecItem( "gap", FormSpecs.LINE_GAP_ROWSPEC, "gap" );

		combo.setItems( new FormSpecItem[] { pref, gap }, true );
		combo.setRowSpec( FormSpecs.LINE_GAP_ROWSPEC );
		assertSame( FormSpecs.LINE_GAP_ROWSPEC, combo.getRowSpec() );

		// a refill with new items of the same names keeps the chosen one
		FormSpecItem gap2 = new FormSpecItem( "gap", FormSpecs.LINE_GAP_ROWSPEC, "gap" );
		combo.setItems( new FormSpecItem[] { new FormSpecItem( "pref", FormSpecs.PREF_ROWSPEC, "pref" ), gap2 }, true );
		assertSame( gap2, combo.getSelectedItem() );

		// a spec that is not in the list: "custom" (no spec) if allowed, else no selection
		combo.setRowSpec( RowSpec.decode( "10px" ) );
		assertNull( combo.getRowSpec() );
		assertEquals( 0, combo.getSelectedIndex() );

		combo.setItems( new FormSpecItem[] { pref, gap }, false );
		combo.setRowSpec( RowSpec.decode( "10px" ) );
		assertEquals( -1, combo.getSelectedIndex() );
	}
}
