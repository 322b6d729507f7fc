package com.garvodor;

class TerminateEditTask implements Runnable {

	final ComponentTable table;

	TerminateEditTask(ComponentTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		// enable terminating edit on focus lost
		table.putClientProperty( "terminateEditOnFocusLost", Boolean.TRUE );
	}
}
