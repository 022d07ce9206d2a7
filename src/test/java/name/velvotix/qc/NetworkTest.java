package name.velvotix.qc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

public class NetworkTest extends AppTest {
    @Test
    public void coreRequestIsAnsweredThroughService() throws Exception {
        start();
        byte[] request = "GET / HTTP/1.0\r\n\r\n".getBytes("UTF-8");
        byte[] answer = "HTTP/1.0 200 OK\r\n\r\nok\n".getBytes("UTF-8");
        byte[] got = new byte[request.length];
        // A backlog of 1 and a 5 s accept timeout keep the peer thread from waiting forever if no
        // connection comes.
        try (ServerSocket server = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            Thread peer = new Thread(() -> {
                // The first connection is held open with no answer; the next one is answered.
                try (Socket stalled = server.accept()) {
                    try (Socket s = server.accept()) {
                        s.setSoTimeout(5000);
                        new DataInputStream(s.getInputStream()).readFully(got);
                        s.getOutputStream().write(answer);
                    }
                    // The sleep keeps the stalled socket open past the read timeout, so that
                    // request ends by timing out rather than by the connection closing.
                    Thread.sleep(5000);
                } catch (Exception ignored) {
                }
            });
            peer.start();
            // The read timeout is shortened to 1000 ms so the stalled request gives up within the
            // polling window.
            SocketTask.readTimeoutMs = 1000;
            activity.fromCPP2(80, 41, 0, request);
            activity.fromCPP2(80, 42, 0, request);
            String line = "80 42 0 " + Base64.encodeToString(answer, Base64.NO_WRAP);
            // Polls up to 100 times at 50 ms, about 5 s, because the answer arrives on another
            // thread.
            for (int i = 0; i < 100 && !core().contains(line); i++) Thread.sleep(50);
            assertArrayEquals(request, got);
            // When the loop ends, core() must hold exactly the answered line.
            assertEquals(List.of(line), core());
            peer.interrupt();
        }
    }
}
