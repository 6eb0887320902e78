// Stand-in for the app's download server (http://downloads.example/mobil/mesnevi_uygulama/...), which
// can't be had here. Written for this project: it serves the files of a folder over HTTP on 127.0.0.1,
// each at its path below the folder (/mobil/mesnevi_uygulama/AL/book_AL_1.pdf is
// <folder>/mobil/mesnevi_uygulama/AL/book_AL_1.pdf), whatever host name the request was sent for.
// The app reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package downloadstub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class DownloadServer {

    private final HttpServer server;

    public DownloadServer(final File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // A proxied request carries the whole URL; only its path names the file.
            String path = URI.create(exchange.getRequestURI().toString()).getPath();
            File file = new File(folder, path);
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves args[0] on port args[1] (0 or none: any free port) until the process ends. */
    public static void main(String[] args) throws IOException {
        DownloadServer server = new DownloadServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + server.getPort());
    }
}
