/*
 * Ends the JVM with exit status 0 when run; run never reads the stored owner.
 */
package com.garvodor;

/**
 * Runnable that exits the VM.
 *
 */
class ExitRunnable
    implements Runnable {

    ExitRunnable( FormCodeWriter owner ) {
        super();
        this.owner = owner;
    }

    final FormCodeWriter owner;

    @Override
    public void run() {
        System.exit( 0 );
    }
}
