/*
 * Robolectric tests of the startup and ad flow, run against a local HTTPS config server that
 * serves a temporary copy of stubs/config.json. setUp starts the server for each test and resets a
 * private SmartUtils timestamp by reflection. start() builds the activity, waits for the
 * background pool to drain and then idles the main looper, so the config fetch, the ad load and
 * the resume logging have finished before any assertion. Results are read through ShareUtils,
 * private SmartUtils static fields and log lines captured by ShadowLog.
 */
package com.nordeZo.ghostSpartaWarriors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.android.gms.ads.InterstitialAd;
import com.nordeZo.ghostSpartaWarriors.utils.RandomUtils;
import com.nordeZo.ghostSpartaWarriors.utils.ShareUtils;
import com.nordeZo.ghostSpartaWarriors.utils.SmartUtils;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File config;
    private HttpsServer server;

    @Before
    public void setUp() throws Exception {
        config = new File(tmp.getRoot(), "config.json");
        Files.copy(new File("stubs/config.json").toPath(), config.toPath());
        server = ConfigServer.start(config);
        // oldShow is static in SmartUtils. Setting it to -1 before each test puts the Unity ad
        // timing in a known state, so one test's show cannot hold back another's.
        smartUtilsField("oldShow").set(null, -1L);
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private static Field smartUtilsField(String name) throws Exception {
        Field field = SmartUtils.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls every 50 ms, up to 300 times (about 15 seconds), until the completed-task count
        // catches up with the submitted count, so the async config fetch has ended before the
        // looper is idled.
        for (int i = 0; i < 300 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(50);
        }
        // Runs whatever the finished background tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static long logs(String tag, String prefix) {
        // Counts the captured log lines under one tag whose message starts with the prefix.
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(prefix)).count();
    }

    @Test
    public void startFetchesConfigLoadsAdAndResumes() throws Exception {
        MainActivity activity = start();
        JSONObject served = new JSONObject(new String(Files.readAllBytes(config.toPath())));
        ShareUtils shareUtils = new ShareUtils(activity);
        // Each stored value must mirror the served JSON. data becomes the URL, and zipped and
        // enable become flags that are true only when the number is 1.
        assertEquals(served.getString("data"), shareUtils.getUrl());
        assertEquals(served.getInt("zipped") == 1, shareUtils.getZipped());
        assertEquals(served.getInt("enable") == 1, shareUtils.isAllowed());
        // Reads the private static interstitial to prove that startup loaded an ad.
        assertTrue(((InterstitialAd) smartUtilsField("interstitialAd").get(null)).isLoaded());
        // setup() resumes the activity once, so exactly one resume line is expected.
        assertEquals(1L, logs("tag--------", "handler resume"));
        assertEquals("com.nordeZo.ghostSpartaWarriors", activity.getPackageName());
    }

    @Test
    public void storedUrlIsKeptAndMissingConfigAllowsNothing() throws Exception {
        MainActivity activity = start();
        String url = new ShareUtils(activity).getUrl();
        // The config now offers a different URL, yet a second start must still report the first
        // one, so a URL that is already stored is not replaced.
        Files.write(config.toPath(), "{\"enable\": 0, \"data\": \"http://other\", \"zipped\": 0}".getBytes());
        assertEquals(url, new ShareUtils(start()).getUrl());

        // With preferences cleared and the config file deleted, the server answers 404 with no
        // body. The app must then report not allowed and a null URL.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(config.delete());
        ShareUtils shareUtils = new ShareUtils(start());
        assertFalse(shareUtils.isAllowed());
        assertNull(shareUtils.getUrl());
    }

    @Test
    public void lastTapShowsInterstitialOnceAndRestartsCountdown() throws Exception {
        MainActivity activity = start();
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // A countdown of 1 makes the very next finger lift the due tap.
        prefs.edit().putInt("number_tap", 1).commit();
        // No content view handles the event, so dispatch falls through to
        // MainActivity.onTouchEvent.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(1L, logs("InterstitialAd", "interstitial shown"));
        int next = prefs.getInt("number_tap", 0);
        assertTrue(next >= RandomUtils.MIN && next < RandomUtils.MAX);

        // Calling showAds again straight away must neither repeat the interstitial nor fall back
        // to a Unity ad.
        SmartUtils.showAds(activity);
        assertEquals(1L, logs("InterstitialAd", "interstitial shown"));
        assertEquals(0L, logs("UnityAds", "unity ad shown"));

        // A new, never-loaded interstitial plus an oldShow 10 seconds back, which is past the
        // eight-second window, make showAds fall back to a Unity ad.
        smartUtilsField("interstitialAd").set(null, new InterstitialAd(activity));
        smartUtilsField("oldShow").set(null, System.currentTimeMillis() - 10000);
        SmartUtils.showAds(activity);
        assertEquals(1L, logs("UnityAds", "unity ad shown"));
    }

    @Test
    public void unityAdShowsOnceWithinEightSeconds() throws Exception {
        MainActivity activity = start();
        // Back-to-back calls fall inside the eight-second window, so only the first logs a show.
        SmartUtils.showUnityAds(activity);
        SmartUtils.showUnityAds(activity);
        assertEquals(1L, logs("UnityAds", "unity ad shown"));
    }
}
