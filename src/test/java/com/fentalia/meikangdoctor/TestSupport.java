package com.fentalia.meikangdoctor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.fentalia.meikangdoctor.utils.SystemConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Shared by the tests: the stand-in server (the app reaches it through the proxy setting), waiting
 * for replies that come from io threads, and the signed-in doctor of the server's data.
 */
public class TestSupport {

    public static StandInServer server() throws Exception {
        return StandInServer.startShared();
    }

    /** The device's current install record on the stand-in server (status 1). */
    public static JsonObject currentInstall(String sn) throws Exception {
        JsonObject found = null;
        for (JsonElement e : server().table("installs")) {
            JsonObject r = e.getAsJsonObject();
            if (sn.equals(r.get("mkMedicalInstrumenId").getAsString()) && "1".equals(r.get("status").getAsString())) {
                found = r;
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (replies arrive from io threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper, also what was posted for later (delays up to the given time). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a screen twice, then closes the older and the newer: closing ends the screen's own
     * thread behind the static handler and not the newer one's, and the last close lets it go.
     */
    public static void closingEndsOnlyItsOwnThread(Callable<ActivityController<?>> open, Supplier<Handler> handler) throws Exception {
        ActivityController<?> first = open.call();
        Thread worker = handler.get().getLooper().getThread();
        ActivityController<?> newer = open.call();
        Thread newerWorker = handler.get().getLooper().getThread();
        first.pause().stop().destroy();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertTrue(newerWorker.isAlive());
        newer.pause().stop().destroy();
        assertNull(handler.get());
    }

    /** What login leaves behind for 王医生 (13800000001, role 12, doctor 1). */
    public static void signedInDoctor() {
        SystemConst.PHONENUM = "13800000001";
        SystemConst.realName = "王医生";
        SystemConst.doctorId = "1";
        SystemConst.userId = "101";
        SystemConst.roleInfoJson = "[{\"role_id\":12}]";
    }
}
