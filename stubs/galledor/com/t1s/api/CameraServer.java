/*
 * Serves camera-style commands over HTTP on a loopback port, building replies from an in-memory
 * settings map and the files of one disk folder. Because handle and firmware() are both
 * synchronized on the instance, requests arriving on the cached thread pool are served one at a
 * time, and firmware() can never read the stored upload while a request is being handled. A query
 * with no cmd, or one that is not a number, gets the failure status rather than an error.
 */
package galledor.com.t1s.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi dash camera's HTTP server (a device that can't be had here): a small
 * server on 127.0.0.1, port 0, answering the camera's commands ("/?custom=1&cmd=N[&par=V]") in
 * XML from its own state: the 17 settings (a setting code with par sets it), the files of one
 * folder on disk, SD status and capacity from that folder, a version, the Wi-Fi name and
 * passphrase, and a firmware upload (any POST) that it stores. GET /folder/name sends a file,
 * with cmd=4001 a thumbnail coloured from the file's bytes. The command numbers are its own.
 */
public class CameraServer {

    public static final int CMD_SETTINGS = 3014;
    public static final int CMD_FILES = 3015;
    public static final int CMD_VERSION = 3012;
    public static final int CMD_CAPACITY = 3017;
    public static final int CMD_SD_STATUS = 3024;
    public static final int CMD_WIFI = 3029;
    public static final int CMD_THUMB = 4001;
    private static final int STATUS_FAIL = -256;
    private static final long CARD_SIZE = 8L << 30;

    private final Map<Integer, Integer> settings = new LinkedHashMap<>();
    private final File folder;
    private final String version = "standin-1.0";
    private final String ssid = "standin-cam";
    private final String passphrase = "12345678";
    private byte[] firmware;
    private final HttpServer server;

    /** Lists the files of folder, which it keeps under the card path A:\<folder name>. */
    public CameraServer(File folder) throws IOException {
        this.folder = folder;
        for (int code : new int[]{2011, 2007, 2008, 9020, 9021, 9022, 9011, 9012, 9013, 9014,
                9024, 9015, 9025, 9016, 9026, 2003, 9030}) {
            settings.put(code, 0);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized byte[] firmware() {
        return firmware;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod())) {
            firmware = readAll(exchange.getRequestBody());
            reply(exchange, 200, xml("<Status>0</Status>"));
        } else if (path.length() > 1) {
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            if (!path.equals("/" + folder.getName() + "/" + file.getName()) || !file.isFile()) {
                reply(exchange, 404, xml("<Status>" + STATUS_FAIL + "</Status>"));
            } else if (String.valueOf(CMD_THUMB).equals(query.get("cmd"))) {
                reply(exchange, 200, thumbnail(file));
            } else {
                reply(exchange, 200, read(file));
            }
        } else {
            reply(exchange, 200, xml(command(query)));
        }
    }

    private String command(Map<String, String> query) {
        int cmd;
        try {
            cmd = Integer.parseInt(query.get("cmd"));
        } catch (NumberFormatException e) {
            return "<Status>" + STATUS_FAIL + "</Status>";
        }
        StringBuilder sb = new StringBuilder();
        switch (cmd) {
            case CMD_SETTINGS:
                for (Map.Entry<Integer, Integer> e : settings.entrySet()) {
                    sb.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return sb.toString();
            case CMD_FILES:
                SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                sb.append("<ALLFile>\n");
                for (File f : files()) {
                    sb.append("<File>\n<NAME>").append(f.getName()).append("</NAME>\n<FPATH>A:\\").append(folder.getName())
                            .append('\\').append(f.getName()).append("</FPATH>\n<SIZE>").append(f.length())
                            .append("</SIZE>\n<TIMECODE>").append(f.lastModified()).append("</TIMECODE>\n<TIME>")
                            .append(time.format(new Date(f.lastModified()))).append("</TIME>\n<ATTR>")
                            .append(f.canWrite() ? 32 : 33).append("</ATTR>\n</File>\n");
                }
                return sb.append("</ALLFile>").toString();
            case CMD_SD_STATUS:
                return "<Value>" + (folder.isDirectory() ? 1 : 0) + "</Value>";
            case CMD_CAPACITY:
                long used = 0;
                for (File f : files()) {
                    used += f.length();
                }
                return "<Value>" + CARD_SIZE + "</Value>\n<Value2>" + (CARD_SIZE - used) + "</Value2>";
            case CMD_VERSION:
                return "<String>" + version + "</String>";
            case CMD_WIFI:
                return "<SSID>" + ssid + "</SSID>\n<PASSPHRASE>" + passphrase + "</PASSPHRASE>";
            default:
                int status = STATUS_FAIL;
                String par = query.get("par");
                if (settings.containsKey(cmd) && par != null && par.matches("\\d+")) {
                    settings.put(cmd, Integer.parseInt(par));
                    status = 0;
                }
                return "<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>";
        }
    }

    private File[] files() {
        File[] files = folder.listFiles(File::isFile);
        files = files == null ? new File[0] : files;
        Arrays.sort(files);
        return files;
    }

    private static byte[] xml(String content) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n" + content + "\n</Function>\n")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] thumbnail(File file) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(read(file));
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, new Color((int) crc.getValue()).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
