// Stand-in for the live chat (barrage) server that cn.prirator.news.livevideo.LiveClient connects to: a TCP server
// on 127.0.0.1 speaking the app's protocol, one JSON command per line (CmdConstant): the client logs in (1), sends
// messages (2), quits (3), beats its heart (7) and likes (8); the anchor ends the live (11). The server answers a
// login with the room's online and like counts (13), tells the others of a new user (4), relays each message to the
// others in the room (5), counts likes (9) and viewers (10) and tells everybody when the live is over (12). Each
// command must carry the signature that livevideo.SignUtil makes (else: -1). The room's likes and end are written
// to the content whose room_id is the room; messages and new users go to the seed's "replayBarrage" list, which the
// replay barrage API (LiveApi) then serves.
package standin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChatServer {

    /** The salt of the commands' signature (as livevideo.SignUtil signs). */
    private static final String SALT = "yohocms";

    private final StandInServer mApi;
    private final ServerSocket mServerSocket;
    private final List<Client> mClients = new CopyOnWriteArrayList<Client>();
    private final List<JSONObject> mReceived = new CopyOnWriteArrayList<JSONObject>();
    private int mNextFd = 1;

    /** One connection: the user who logged in on it and the room. */
    private final class Client {
        final Socket socket;
        final BufferedWriter writer;
        final int fd;
        int room = -1;
        String uid = "";
        String name = "";
        String avatar = "";

        Client(Socket socket, int fd) throws IOException {
            this.socket = socket;
            this.fd = fd;
            this.writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
        }

        void send(JSONObject cmd) {
            try {
                synchronized (this) {
                    writer.write(cmd.toString() + "\r\n");
                    writer.flush();
                }
            } catch (IOException e) {
                leave(this);
            }
        }
    }

    public LiveChatServer(StandInServer api) throws IOException {
        mApi = api;
        mServerSocket = new ServerSocket();
        mServerSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptAll();
            }
        }, "live-chat-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return mServerSocket.getLocalPort();
    }

    /** The messages (commands 2) that reached the server for a room, in order. */
    public List<JSONObject> received(int room) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject cmd : mReceived) {
            if (cmd.optInt("room") == room) {
                list.add(cmd);
            }
        }
        return list;
    }

    /** The users logged in to a room now. */
    public int online(int room) {
        int n = 0;
        for (Client c : mClients) {
            n += c.room == room ? 1 : 0;
        }
        return n;
    }

    /** Cuts every connection, as a network that goes away does. */
    public void dropAll() {
        for (Client c : mClients) {
            mClients.remove(c);
            try {
                c.socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void acceptAll() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket socket = mServerSocket.accept();
                final Client client;
                synchronized (this) {
                    client = new Client(socket, mNextFd++);
                }
                mClients.add(client);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readAll(client);
                    }
                }, "live-chat-client-" + client.fd);
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readAll(Client client) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    handle(client, new JSONObject(line));
                } catch (JSONException e) {
                    client.send(error("bad command"));
                }
            }
        } catch (IOException e) {
            // the connection is gone
        }
        leave(client);
    }

    private void handle(Client client, JSONObject cmd) throws JSONException {
        if (!sign(cmd).equals(cmd.optString("secret"))) {
            client.send(error("bad secret"));
            return;
        }
        int code = cmd.optInt("cmd");
        if (code != 1 && client.room < 0) {
            client.send(error("not logged in"));
            return;
        }
        switch (code) {
            case 1:
                login(client, cmd);
                break;
            case 2:
                message(client, cmd);
                break;
            case 3:
                leave(client);
                break;
            case 7:
                break;
            case 8:
                like(client, cmd);
                break;
            case 11:
                liveOver(client, cmd);
                break;
            default:
                client.send(error("unknown command " + code));
                break;
        }
    }

    private void login(Client client, JSONObject cmd) throws JSONException {
        client.room = cmd.optInt("room");
        client.uid = cmd.optString("uid");
        client.name = cmd.optString("name");
        client.avatar = cmd.optString("avatar");
        long now = System.currentTimeMillis() / 1000;
        int online = online(client.room);
        client.send(new JSONObject().put("cmd", 13).put("onlineNums", online).put("likeNums", likes(client.room)));
        JSONObject newUser = new JSONObject().put("cmd", 4).put("fd", client.fd).put("name", client.name)
                .put("avatar", client.avatar).put("create_time", now).put("room", client.room);
        toRoom(client.room, client, newUser);
        record(client.room, newUser, now);
        toRoom(client.room, null, onlineCmd(client.room, client.uid));
    }

    private void message(Client client, JSONObject cmd) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        mReceived.add(cmd);
        JSONObject out = new JSONObject().put("cmd", 5).put("avatar", cmd.optString("avatar"))
                .put("name", cmd.optString("name")).put("msg", cmd.optString("msg")).put("uid", cmd.optString("uid"))
                .put("room", client.room);
        toRoom(client.room, client, out);
        record(client.room, out, now);
    }

    private void like(Client client, JSONObject cmd) throws JSONException {
        int total;
        synchronized (mApi) {
            JSONObject content = contentOf(client.room);
            total = likes(client.room) + 1;
            if (content != null) {
                content.put("liveLike", String.valueOf(total));
            }
        }
        toRoom(client.room, null, new JSONObject().put("cmd", 9).put("uid", cmd.optString("uid"))
                .put("deviceToken", cmd.optString("deviceToken")).put("msg", total).put("room", client.room));
    }

    private void liveOver(Client client, JSONObject cmd) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        String videoLen = "00:00";
        int audience = online(client.room);
        synchronized (mApi) {
            JSONObject content = contentOf(client.room);
            if (content != null) {
                long start = content.optLong("liveTime", now);
                long len = Math.max(0, now - start);
                videoLen = len >= 3600 ? String.format("%02d:%02d:%02d", len / 3600, len % 3600 / 60, len % 60)
                        : String.format("%02d:%02d", len / 60, len % 60);
                audience = Math.max(audience, content.optInt("liveTotal"));
                content.put("contentType", 7).put("liveEndTime", String.valueOf(now));
            }
        }
        toRoom(client.room, null, new JSONObject().put("cmd", 12).put("uid", cmd.optString("uid"))
                .put("msg", cmd.optString("msg")).put("likeNums", String.valueOf(likes(client.room)))
                .put("audienceNums", audience).put("room", client.room).put("videoLen", videoLen));
    }

    private void leave(Client client) {
        if (!mClients.remove(client)) {
            return;
        }
        try {
            client.socket.close();
        } catch (IOException e) {
            // already closed
        }
        if (client.room >= 0) {
            try {
                toRoom(client.room, null, onlineCmd(client.room, client.uid));
            } catch (JSONException e) {
                // a fixed form
            }
        }
    }

    private JSONObject onlineCmd(int room, String uid) throws JSONException {
        int online = online(room);
        return new JSONObject().put("cmd", 10).put("uid", uid).put("msg", online).put("onlineNums", online)
                .put("room", room);
    }

    /** Sends to everybody in the room but the one left out (null: to all). */
    private void toRoom(int room, Client leftOut, JSONObject cmd) {
        for (Iterator<Client> it = mClients.iterator(); it.hasNext(); ) {
            Client c = it.next();
            if (c.room == room && c != leftOut) {
                c.send(cmd);
            }
        }
    }

    private int likes(int room) {
        synchronized (mApi) {
            JSONObject content = contentOf(room);
            if (content == null) {
                return 0;
            }
            try {
                return (int) Float.parseFloat(content.optString("liveLike", "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** The content whose live is in this room. */
    private JSONObject contentOf(int room) {
        try {
            JSONArray contents = mApi.list("contents");
            for (int i = 0; i < contents.length(); i++) {
                JSONObject c = contents.optJSONObject(i);
                if (c != null && String.valueOf(room).equals(c.optString("room_id"))) {
                    return c;
                }
            }
        } catch (JSONException e) {
            // no contents
        }
        return null;
    }

    /** Keeps a message or a new user for the replay's barrage. */
    private void record(int room, JSONObject cmd, long time) throws JSONException {
        JSONObject r = new JSONObject().put("room", String.valueOf(room)).put("cmd", cmd.optInt("cmd"))
                .put("name", cmd.optString("name")).put("avatar", cmd.optString("avatar"))
                .put("msg", cmd.optString("msg")).put("time", time);
        synchronized (mApi) {
            mApi.list("replayBarrage").put(r);
        }
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("cmd", -1).put("msg", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signature of a command: its fields but secret, sorted, key=value joined by &, the salt, 32-digit MD5. */
    static String sign(JSONObject cmd) {
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Iterator<String> keys = cmd.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"secret".equals(key) && !cmd.isNull(key)) {
                sorted.put(key, String.valueOf(cmd.opt(key)));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(SALT);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
