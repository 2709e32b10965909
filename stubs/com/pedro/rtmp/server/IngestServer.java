/*
 * Stand-in for an RTMP ingest (for the RtmpClient stand-in) on loopback: answers "PUBLISH /app/key" with OK (allowed
 * or no keys given) or AUTH, counts each stream's bytes, prints a line when it ends. Arguments: port [keys...].
 */
package com.pedro.rtmp.server;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class IngestServer {
    private final ServerSocket server;
    private final List<String> keys;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    public IngestServer(int port, String... keys) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.keys = Arrays.asList(keys);
    }

    public int getPort() { return server.getLocalPort(); }

    public IngestServer start() {
        daemon(this::acceptLoop);
        return this;
    }

    public void stop() throws IOException {
        server.close();
        for (Socket s : open) s.close();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket s = server.accept();
                open.add(s);
                daemon(() -> serve(s));
            }
        } catch (IOException stopped) { }
    }

    private void serve(Socket s) {
        String path = "?";
        long bytes = -1;
        try (s) {
            InputStream in = s.getInputStream();
            StringBuilder line = new StringBuilder();
            // Expects the client stub's text publish line rather than an RTMP handshake, as a real
            // ingest server would.
            for (int c; (c = in.read()) > 0 && c != '\n'; ) line.append((char) c);
            if (!line.toString().startsWith("PUBLISH ")) return;
            path = line.substring(8);
            boolean ok = keys.isEmpty() || keys.contains(path.substring(path.lastIndexOf('/') + 1));
            s.getOutputStream().write((ok ? "OK\n" : "AUTH\n").getBytes());
            if (!ok) return;
            byte[] b = new byte[8192];
            bytes = 0;
            for (int n = 0; n >= 0; n = in.read(b)) bytes += n;
        } catch (IOException ignored) {
        } finally {
            open.remove(s);
            System.out.println("stream " + path + " ended: " + (bytes < 0 ? "rejected" : bytes + " bytes"));
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "IngestServer");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws IOException {
        IngestServer server = new IngestServer(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("ingest listening on 127.0.0.1:" + server.getPort());
        server.acceptLoop();
    }
}
