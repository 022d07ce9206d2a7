/*
 * Sends one byte array over a TCP socket to service.example port 80 on a background thread. It
 * then reads the reply until the server closes the stream, and on the UI thread passes it to the
 * native side as op 80 with the request id, Base64-encoded. A wrong argument count, an I/O error
 * or a read timeout yields null, which is dropped, as is any result after cancellation.
 */
package name.velvotix.qc;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

class SocketTask extends AsyncTask<byte[], Integer, byte[]> {
	public final int requestId;
	// A read that waits this long for the service fails the request.
	static int readTimeoutMs = 30000;
	protected void onResult(byte[] bytes) {
		if (!isCancelled() && bytes != null) {
			// NO_WRAP keeps the encoded reply on a single line with no breaks.
			String data = Base64.encodeToString(bytes, Base64.NO_WRAP);
			
			StartActivity.activity_.toCpp(80, requestId, 0, data);
		}
	}
	public SocketTask(int id) {
		requestId = id;
	}
	
	protected byte[] request(byte[]... params) {
		if (params != null) {
			Socket socket = null;
	    	try {
	    		if (params.length != 1)
	    			return null;
	    		socket = new Socket("service.example", 80);
	    		socket.setSoTimeout(readTimeoutMs);
	    		OutputStream w = socket.getOutputStream();
	    		w.write(params[0]);
	    		
	    		InputStream is = socket.getInputStream();
	    		ByteArrayOutputStream os = new ByteArrayOutputStream();
	    		
	        	byte[] bytes = new byte[8192];
	        	// Cancelling stops the loop between reads, leaving a partial reply that onResult
	        	// then ignores.
	        	while (!isCancelled()) {
	        		int n = is.read(bytes, 0, 8192);
	        		if (n < 0)
	        			break;
	        		os.write(bytes, 0, n);
	        	}
	        	socket.close();
	        	return os.toByteArray();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	if (socket != null)
	    		try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    }
		return null;
	}

	@Override
	protected byte[] doInBackground(byte[]... params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		onResult(result);
	}	
}
