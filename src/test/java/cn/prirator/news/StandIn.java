package cn.prirator.news;

import java.io.File;

import org.json.JSONObject;

import standin.StandInServer;

/**
 * The stand-in server for the tests and the start: one per run, on the port that the build reserved and that the
 * app's setting yoho.server names.
 */
public final class StandIn {

    /**
     * One server for the whole run, so its port stays the one the app is set to.
     */
    private static StandInServer server;

    private StandIn() {
    }

    /** Starts the server, once, and gives it this seed's content. */
    public static synchronized StandInServer start(JSONObject seed) throws Exception {
        if (server == null) {
            // The port comes from the standin.port system property that the build sets.
            server = new StandInServer(Integer.getInteger("standin.port"));
            server.start();
        }
        // Every call loads the seed, not only the first, so each test sees its own content.
        server.load(seed);
        return server;
    }

    /** Starts the server with the example seed that ships in stubs/. */
    public static StandInServer startWithExampleSeed() throws Exception {
        // Loads an empty seed first, then the example file.
        StandInServer s = start(new JSONObject());
        s.load(new File(System.getProperty("standin.seed")));
        return s;
    }
}
