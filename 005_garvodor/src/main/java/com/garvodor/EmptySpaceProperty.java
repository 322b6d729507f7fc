/*
 * Base for properties that edit the empty space on the leading or trailing side of a component in
 * the group layout. Each check looks the gap up again through GapUtils.buildGapInfo and keeps the
 * result in cellInfo, which subclasses and their editors read later.
 */
package com.garvodor;

abstract class EmptySpaceProperty extends BaseProperty {
	final GroupLayoutManager host;
	/** leading (0) or trailing (1) side */
	protected final int position;
	/** Gap info of the last looked up component. */
	protected GapInfo cellInfo;

	EmptySpaceProperty(GroupLayoutManager host, String name, String displayName, Class<?> type, int comp, int position) {
		super(host, name, displayName, type, comp);
		this.host = host;
		this.position = position;
	}

	protected GapInfo lookupCell(LayoutContext comp) {
		return GapUtils.buildGapInfo(comp, axis, position, host.groupHelper.settings);
	}

	@Override
	protected boolean isUnlocked(LayoutContext comp) {
		// Refreshes cellInfo as a side effect; a missing gap gives false, and so does a resolved
		// one.
		this.cellInfo = lookupCell(comp);
		return (cellInfo != null) ? !cellInfo.resolved : false;
	}

	@Override
	public void reset() {
		/* do nothing */
	}

	@Override
	public boolean isGroupable() {
		return false;
	}
}
