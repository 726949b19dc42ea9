// Stand-in for the internet radio stations that the app's channels name, which can't be reached
// here: a small HTTP server on this machine that answers every path with an endless WAV stream of
// a generated sine tone, sent at the pace it plays. Start it with
//   java stubs/server/radio/RadioStation.java 8765
// and set the app's "radioServer" preference to 127.0.0.1:8765.
package radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class RadioStation {
    private static final int RATE = 22050;
    private final HttpServer server;
    /** The paths asked for, in order */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public RadioStation(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "radio-station");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::stream);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void stream(HttpExchange exchange) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 0);
        // A tone per path, so that channels sound apart
        double hz = 220 + Math.floorMod(exchange.getRequestURI().getPath().hashCode(), 440);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(header());
            long sample = 0;
            while (true) {
                ByteBuffer chunk = ByteBuffer.allocate(RATE / 10 * 2).order(ByteOrder.LITTLE_ENDIAN);
                while (chunk.hasRemaining())
                    chunk.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * sample++ / RATE)));
                out.write(chunk.array());
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the listener hung up
        }
    }

    /** WAV header of 16-bit mono PCM whose sizes say "as long as it goes" */
    private static byte[] header() {
        ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(-1).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(-1);
        return b.array();
    }

    public static void main(String[] args) throws IOException {
        RadioStation station = new RadioStation(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Radio station stand-in on 127.0.0.1:" + station.port());
    }
}
