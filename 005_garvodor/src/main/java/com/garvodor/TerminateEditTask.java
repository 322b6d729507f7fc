package com.garvodor;

class TerminateEditTask implements Runnable {

	final OwnerTable table;

	TerminateEditTask(OwnerTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		// enable terminating edit on focus lost
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
	}
}
