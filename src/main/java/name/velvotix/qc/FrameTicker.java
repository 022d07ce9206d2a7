/*
 * Runnable that hands an operation code, two ints and a string to the native side while
 * StartActivity has a live activity; op 0 sends the time in seconds and reposts a new tick every
 * 300 ms.
 */
package name.velvotix.qc;

class FrameTicker implements Runnable {
	public FrameTicker(int op, int parameter, int data, String text) {
		op_ = op; parameter_ = parameter; data_ = data; text_ = text;
	}
	@Override
	public void run() {
	    if (StartActivity.activity_ != null) {
	    	// op 0 is the periodic tick: it carries the current time and reschedules itself
	    	boolean tick = op_ == 0;
	    	if (tick)
	    		parameter_ = (int) (System.currentTimeMillis() / 1000);
			// Bit 0 of the native result asks for a redraw of schView_ after 5 ms.
			if ((StartActivity.fromJavaToNative(StartActivity.activity_, op_, parameter_, data_, text_) & 1) != 0)
	            StartActivity.activity_.schView_.postInvalidateDelayed(5);
	        if (tick)
	        	StartActivity.activity_.timer_.postDelayed(new FrameTicker(0, 0, 0, null), 300);
	    }		
	}
	protected int op_, parameter_, data_;
	protected String text_;
}
