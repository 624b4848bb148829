// The magazine files of the stand-in server: the download call of the magazine server, the files themselves (built
// from a folder under stubs/magazine/), and the "anything new?" call that marks the magazine tab.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A magazine of the seed ("magazines") names its files with "file", a folder under stubs/magazine/ (idf/ and h5/);
 * its "address" is then the download call, which sends the app on to /emag/file/&lt;magId&gt;.zip (H5 magazines) or
 * .idf; each chapter's "sectionAddress" is /emag/file/&lt;magId&gt;-&lt;sectionId&gt;.zip, that chapter's folder. The files honour Range requests, so that a download can resume. A magazine with "breakAt": n sends n bytes
 * of its file, holds the connection for "breakMillis" (default 1500) and drops it, once; every file request is kept
 * in the list "magazineDownloads" (magId, range).
 */
final class MagazineApi {

    /**
     * Only an open-ended range "bytes=N-" is honoured here. A closed range such as "bytes=0-99", a
     * suffix range such as "bytes=-500", or a list of ranges does not match, so each of these gets
     * the whole file with status 200. The HTTP range syntax allows all of these forms.
     */
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    /** The colours of the wallpaper pictures: a wallpaper and its thumbnail share one. */
    private static final int[] COLOURS = {0x1e88e5, 0xe53935, 0x43a047, 0xfb8c00, 0x8e24aa, 0x00897b};

    private MagazineApi() {
    }

    /** A solid 180x320 PNG in the colour of its name (w1.png and its thumbnail w1s.png alike). */
    private static byte[] picture(String path) throws IOException {
        String name = path.replaceAll("s?\\.png$", "");
        BufferedImage image = new BufferedImage(180, 320, BufferedImage.TYPE_INT_RGB);
        int colour = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void register(final StandInServer server) {
        server.context("/emag/file/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                sendFile(server, exchange);
            }
        });
        // 壁纸的图片: 种子里以 / 开头的图片地址在这个服务器上
        server.context("/wallpaper/image/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StandInServer.send(exchange, "image/png", picture(exchange.getRequestURI().getPath()));
            }
        });
        // 有没有新的杂志和壁纸: 给出的 id / 时间之后有没有更新的
        server.service("channel/isUpdate", new StandInServer.Service() {
            @Override
            public Object answer(StandInServer server, StandInServer.Call call) throws Exception {
                JSONObject p = call.parameters();
                long since = toLong(p.optString("updateTime"));
                JSONObject mag = new JSONObject();
                String[][] types = {{"1", "Man"}, {"3", "Wen"}, {"5", "Spe"}};
                for (String[] type : types) {
                    JSONObject newest = newestMagazine(server, type[0]);
                    String newestId = newest == null ? "" : newest.optString("magId");
                    mag.put("mag" + type[1] + "Id", newestId);
                    mag.put("mag" + type[1] + "Update",
                            newest != null && !newestId.equals(p.optString("Mag" + type[1] + "String")) ? 1 : 0);
                }
                JSONObject wall = new JSONObject().put("wallManUpdate", newWallpapers(server, "1", since))
                        .put("wallWenUpdate", newWallpapers(server, "2", since));
                return new JSONObject().put("mag", mag).put("wall", wall);
            }
        });
    }

    /** The magazine server's calls that answer otherwise than with JSON: apiemag/download goes on to the file. */
    static HttpHandler withDownload(final StandInServer server, final HttpHandler json) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // only the query: the body stays for the JSON calls
                Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
                String r = params.containsKey("r") ? params.get("r").toLowerCase(Locale.ROOT) : "";
                if (!"apiemag/download".equals(r)) {
                    json.handle(exchange);
                    return;
                }
                String suffix = "zip".equals(params.get("filetype")) ? ".zip" : ".idf";
                exchange.getResponseHeaders().set("Location", server.url() + "/emag/file/" + params.get("id") + suffix);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            }
        };
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new java.util.HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** A wallpaper picture as the lists give it: its pictures' addresses that start with / are on this server. */
    static JSONObject resolveImages(StandInServer server, JSONObject image) throws JSONException {
        for (String key : new String[] {"thumbImage", "sourceImage"}) {
            if (image.optString(key).startsWith("/")) {
                image.put(key, server.url() + image.optString(key));
            }
        }
        return image;
    }

    /** A magazine as the lists give it: with its download address when it has files. */
    static JSONObject withAddress(StandInServer server, JSONObject m) throws JSONException {
        JSONObject out = new JSONObject(m.toString());
        out.remove("breakAt");
        out.remove("breakMillis");
        if (m.has("file") && !m.has("address")) {
            out.put("address", server.url() + "/emag/index.php?r=apiemag/download&filetype="
                    + (m.optInt("isH5") == 1 ? "zip" : "idf") + "&id=" + m.optString("magId"));
        }
        // 书架按章节下载 H5 杂志: 每章一个 zip, sectionSize 是它解压后的字节数
        JSONArray chapters = out.optJSONArray("magChapter");
        for (int i = 0; m.has("file") && chapters != null && i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            File folder = new File(new File(folder(m.optString("file")), "h5"), chapter.optString("sectionId"));
            long size = 0;
            for (String path : files(folder)) {
                size += new File(folder, path).length();
            }
            chapter.put("sectionAddress", server.url() + "/emag/file/" + m.optString("magId") + "-"
                    + chapter.optString("sectionId") + ".zip").put("sectionSize", size);
        }
        return out;
    }

    private static void sendFile(StandInServer server, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/emag/file/".length());
        int dot = name.lastIndexOf('.');
        JSONObject magazine = null;
        try {
            magazine = dot < 0 ? null : find(server.list("magazines"), name.substring(0, dot).split("-")[0]);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        File folder = magazine == null ? null : folder(magazine.optString("file"));
        if (folder == null || !folder.isDirectory()) {
            StandInServer.send(exchange, 404, "{\"code\":404,\"message\":\"no such file\"}");
            return;
        }
        // <magId>-<sectionId>.zip: one chapter's folder
        String chapter = name.contains("-") ? name.substring(name.indexOf('-') + 1, dot) : "";
        byte[] data = name.endsWith(".zip") ? zip(new File(new File(folder, "h5"), chapter))
                : idf(new File(folder, "idf"));
        String rangeHeader = exchange.getRequestHeaders().getFirst("Range");
        Matcher range = RANGE.matcher(rangeHeader == null ? "" : rangeHeader);
        int from = range.matches() ? (int) Math.min(Long.parseLong(range.group(1)), data.length) : 0;
        int breakAt;
        long breakMillis;
        synchronized (server) {
            try {
                server.list("magazineDownloads").put(new JSONObject().put("magId", magazine.optString("magId"))
                        .put("range", rangeHeader == null ? "" : rangeHeader));
            } catch (JSONException e) {
                throw new IOException(e);
            }
            breakAt = magazine.optInt("breakAt", -1);
            breakMillis = magazine.optLong("breakMillis", 1500);
            magazine.remove("breakAt");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            exchange.sendResponseHeaders(206, data.length - from);
        } else {
            exchange.sendResponseHeaders(200, data.length);
        }
        OutputStream out = exchange.getResponseBody();
        if (breakAt >= from && breakAt < data.length) {
            // 发到一半断开
            out.write(data, from, breakAt - from);
            out.flush();
            try {
                Thread.sleep(breakMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // 没发完就关掉: 连接随之断开
            exchange.close();
            return;
        }
        out.write(data, from, data.length - from);
        out.close();
    }

    /** The folder of a magazine's files, stubs/magazine/&lt;name&gt;, beside the example seed. */
    static File folder(String name) {
        if (name == null || name.isEmpty() || name.contains("..")) {
            return null;
        }
        String seed = System.getProperty("standin.seed");
        File stubs = seed != null ? new File(seed).getAbsoluteFile().getParentFile() : new File("stubs");
        return new File(new File(stubs, "magazine"), name);
    }

    /** The H5 form: the folder zipped. */
    static byte[] zip(File root) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String path : files(root)) {
            zip.putNextEntry(new ZipEntry(path));
            zip.write(Files.readAllBytes(new File(root, path).toPath()));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * The idf form: a first line "%IDF 1.0", each file's bytes, the index (a line "md5(path) start length type" per
     * file, type 0 for index.xml, 3 for mp3, 4 for mp4, 1 otherwise) and a last line "indexStart indexLength EOF$".
     */
    static byte[] idf(File root) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("%IDF 1.0\n".getBytes(StandardCharsets.US_ASCII));
        StringBuilder index = new StringBuilder();
        for (String path : files(root)) {
            byte[] data = Files.readAllBytes(new File(root, path).toPath());
            int type = "index.xml".equals(path) ? 0 : path.endsWith(".mp3") ? 3 : path.endsWith(".mp4") ? 4 : 1;
            index.append(md5(path)).append(' ').append(out.size()).append(' ').append(data.length).append(' ')
                    .append(type).append('\n');
            out.write(data);
        }
        out.write('\n');
        int indexStart = out.size();
        byte[] indexBytes = index.toString().getBytes(StandardCharsets.US_ASCII);
        out.write(indexBytes);
        out.write((indexStart + " " + indexBytes.length + " EOF$").getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    private static List<String> files(File root) {
        List<String> paths = new ArrayList<String>();
        collect(root, "", paths);
        Collections.sort(paths);
        return paths;
    }

    private static void collect(File dir, String prefix, List<String> paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", paths);
            } else {
                paths.add(prefix + child.getName());
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject newestMagazine(StandInServer server, String type) throws JSONException {
        JSONObject newest = null;
        JSONArray magazines = server.list("magazines");
        for (int i = 0; i < magazines.length(); i++) {
            JSONObject m = magazines.getJSONObject(i);
            if (type.equals(m.optString("magType"))
                    && (newest == null || m.optLong("create_time") > newest.optLong("create_time"))) {
                newest = m;
            }
        }
        return newest;
    }

    /** How many journals have pictures of this app ("1" men's, "2" women's) and came after the time. */
    private static int newWallpapers(StandInServer server, String app, long since) throws JSONException {
        int count = 0;
        JSONArray journals = server.list("wallpapers");
        for (int i = 0; i < journals.length(); i++) {
            JSONObject w = journals.getJSONObject(i);
            if (w.optLong("create_time") <= since) {
                continue;
            }
            JSONArray images = w.optJSONArray("images");
            for (int j = 0; images != null && j < images.length(); j++) {
                if (app.equals(images.getJSONObject(j).optString("app"))) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private static JSONObject find(JSONArray list, String magId) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (magId.equals(list.getJSONObject(i).optString("magId"))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
