/*
 * Sets up AdMob and Unity interstitial ads and fetches a remote JSON config whose values are
 * stored through ShareUtils. init always runs ad setup, then skips the fetch only when
 * checkGameEnable holds and a non-empty URL is already stored. showAds prefers a loaded AdMob
 * interstitial and falls back to Unity. Both networks are throttled through one shared timestamp,
 * oldShow. Contexts passed to ad setup and display must be Activities, because they are cast.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class SmartUtils {
    private static final String URL_ALLOW = "https://config.example/app/index.php";
    private static final String ADMOB_INTERSTITIAL_ADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private static final String UNITY_INTERSTITIAL_ADS = "YOUR_UNITY_GAME_ID";
    private static final long BETWEEN_DURATION_ADMOB = 10000;
    /**
     * Unity's minimum gap is 2000 ms shorter than AdMob's: 8000 ms against 10000 ms.
     */
    private static final long BETWEEN_DURATION_UNITY = BETWEEN_DURATION_ADMOB - 2000;
    /**
     * An instant in epoch milliseconds; once the clock passes it, checkGameEnable returns true
     * whatever flag is stored.
     */
    private static final long GAME_ENABLE = 1483393728512L;

    @SuppressLint("StaticFieldLeak")
    private static InterstitialAd interstitialAd;
    /**
     * -1 means no ad has been shown yet. Both throttle checks read and restamp this one value, so
     * an ad from either network delays the other.
     */
    private static long oldShow = -1;

    public static void init(Context context) {
        initAds(context);
        if (checkGameEnable(context)) {
            if (StringUtils.valid(new ShareUtils(context).getUrl())) {
                return;
            }
        }

        getConfig(context);
    }

    /**
     * On a background thread, it GETs the config with 15 s timeouts and parses it as JSON. It
     * stores "data" as the URL and "zipped" == 1 as the zipped flag, and returns whether "enable"
     * == 1. A missing "data" key stores "", which StringUtils.valid rejects, so init fetches again
     * next time.
     */
    public static void getConfig(final Context activity) {
        AsyncTaskExecutor.executeConcurrently(new AsyncTask<Object, Object, Boolean>(){
           @Override
           protected Boolean doInBackground(Object... params) {
               Boolean result = false;

               try {
                   String rs = getContent(URL_ALLOW, 15000);
                   // On a failed request, the stored URL and zipped flag keep their old values.
                   if (rs != null) {
                       JSONObject object = new JSONObject(rs);
                       if (activity != null) {
                           new ShareUtils(activity).setUrl(object.optString("data"));
                           new ShareUtils(activity).setZipped(object.optInt("zipped") == 1);
                       }
                       if (object.optInt("enable") == 1) {
                           result = true;
                       } else result = false;
                   }
               } catch (Exception e) {
                   e.printStackTrace();
               }
               return result;
           }

           @Override
           protected void onPostExecute(Boolean aBoolean) {
               super.onPostExecute(aBoolean);
               // Runs on the main thread after the fetch. Any failure, whether no response or bad
               // JSON, yields false, so a failed fetch resets the allowed flag.
               if (activity != null) {
                   new ShareUtils(activity).setAllowed(aBoolean);
               }
           }
       });
    }

    /**
     * True once the clock passes GAME_ENABLE, or when the last completed fetch stored allowed as
     * true.
     */
    public static boolean checkGameEnable(Context context) {
        return System.currentTimeMillis() > GAME_ENABLE
                || new ShareUtils(context).isAllowed();
    }

    /**
     * Returns the response body with a "\n" after every line, but only for status 200 or 201.
     * Other statuses, malformed URLs and I/O errors give null, and the finally block disconnects
     * in every case.
     */
    private static String getContent(String link, int timeout) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(link).openConnection();
            c.setRequestMethod("GET");
            c.setRequestProperty("Content-length", "0");
            c.setUseCaches(false);
            c.setAllowUserInteraction(false);
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.connect();
            int status = c.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    for (; ; ) {
                        String line = br.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line + "\n");
                    }
                    br.close();
                    return sb.toString();
            }

        } catch (MalformedURLException ex) {

        } catch (IOException ex) {

        } finally {
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Exception ex) {

                }
            }
        }
        return null;

    }

    public static void initAds(Context context) {
        initUnity(context);
        initAdmob(context);

    }

    private static void initUnity(Context activity) {
        // Passes no listener, so Unity events are not observed here.
        UnityAds.initialize((Activity) activity, UNITY_INTERSTITIAL_ADS, null);
    }

    /**
     * The first call stamps the time and returns true. Later calls return true only when 10000 ms
     * have passed since the last stamp, and they restamp then. For example, with a stamp at t=0, a
     * call at 9000 gives false and a call at 10000 gives true.
     */
    private static boolean admobEnable() {
        if (oldShow == -1) {
            oldShow = System.currentTimeMillis();
            return true;
        } else {
            boolean isAdmobEnable = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_ADMOB;
            if (isAdmobEnable) {
                oldShow = System.currentTimeMillis();
            }
            return isAdmobEnable;
        }
    }

    /**
     * Same rule as admobEnable with an 8000 ms gap. For example, after an AdMob ad at t=0, Unity
     * may show from t=8000.
     */
    private static boolean unityEnable() {
        if (oldShow == -1) {
            oldShow = System.currentTimeMillis();
            return true;
        } else {
            boolean isUnityEnable = System.currentTimeMillis() - oldShow >= BETWEEN_DURATION_UNITY;
            if (isUnityEnable) {
                oldShow = System.currentTimeMillis();
            }
            return isUnityEnable;
        }
    }

    /**
     * Replaces the static interstitial and starts its first load. Later loads come from
     * adListener.
     */
    private static void initAdmob(Context activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ADS);
        interstitialAd.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Loads a fresh ad after each close so one is ready for the next showAds. The other callbacks
     * only call super.
     */
    private static AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    };

    public static void showAds(Context context) {
        // Because && short-circuits, admobEnable restamps only when an interstitial is loaded. A
        // throttled AdMob check still lets Unity be tried, under its shorter gap.
        if (interstitialAd != null && interstitialAd.isLoaded() && admobEnable()) {
            interstitialAd.show();
        } else if (UnityAds.isReady() && unityEnable()) {
            UnityAds.show((Activity) context);
        }
    }

    /**
     * Unity only, under the same shared throttle, so it also pushes back the next AdMob show.
     */
    public static void showUnityAds(Context context) {
        if (UnityAds.isReady() && unityEnable()) {
            UnityAds.show((Activity) context);
        }
    }
}
