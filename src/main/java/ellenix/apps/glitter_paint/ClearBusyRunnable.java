/*
 * Runnable that resets the Draw screen's exitPending flag to false.
 */
package ellenix.apps.glitter_paint;

class ClearBusyRunnable implements Runnable {

	final Draw draw;
	
	ClearBusyRunnable(Draw draw) {
		this.draw = draw;
	}
	
	@Override
	public void run() {
	    draw.exitPending = false;
	}
}
