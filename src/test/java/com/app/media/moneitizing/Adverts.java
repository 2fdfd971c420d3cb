package com.app.media.moneitizing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import advertserver.AdvertServer;

/** Test helper: runs the advert-server stand-in on the port the app's setting names. */
public class Adverts {
    private static HttpServer server;

    /** Serves stubs/advertserver/advert.json (two promoted apps) with the given addState. */
    public static void serve(int addState) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/advertserver/advert.json")))
                .replace("\"addState\": 0", "\"addState\": " + addState);
        File file = File.createTempFile("advert", ".json");
        Files.write(file.toPath(), json.getBytes());
        AdvertServer.updates.clear();
        server = AdvertServer.start(8089, file);
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (network answers come on it), for 5 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
