/*
 * Robolectric tests for three utilities. They check ExtractAllFilesWithInputStreams.unzip on
 * plain, password-protected and non-zip input. They check the RandomUtils tap countdown kept in
 * shared preferences under number_tap. They check HashKeyUtils.getHashKey against a signature
 * installed in the shadow package manager. Each test builds its own inputs in a temporary folder
 * or in the Robolectric application context.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a two-file zip with zip4j, using standard zip encryption when a password is given,
     * then checks that unzip recreates both files byte for byte. The target out/dir does not exist
     * beforehand, so unzip has to create the nested folders itself.
     */
    private void checkUnzip(String password) throws Exception {
        File root = tmp.newFolder();
        File a = new File(root, "a.txt"), b = new File(root, "b.txt");
        Files.write(a.toPath(), "first".getBytes());
        Files.write(b.toPath(), "second".getBytes());
        ZipParameters parameters = new ZipParameters();
        if (password != null) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
        }
        File zip = new File(root, "files.zip");
        new ZipFile(zip).addFiles(new ArrayList<>(Arrays.asList(a, b)), parameters);
        File des = new File(root, "out/dir");

        assertTrue(ExtractAllFilesWithInputStreams.unzip(zip.getPath(), des.getPath(), password));
        assertArrayEquals("first".getBytes(), Files.readAllBytes(new File(des, "a.txt").toPath()));
        assertArrayEquals("second".getBytes(), Files.readAllBytes(new File(des, "b.txt").toPath()));
    }

    @Test
    public void unzipExtractsPlainAndEncryptedZips() throws Exception {
        checkUnzip(null);
        checkUnzip("secret");
        File notZip = tmp.newFile("not.zip");
        Files.write(notZip.toPath(), "plain text".getBytes());
        // Plain text named .zip must make unzip return false rather than throw, since an exception
        // would fail the test.
        assertFalse(ExtractAllFilesWithInputStreams.unzip(notZip.getPath(), tmp.getRoot() + "/x", null));
    }

    @Test
    public void nextIntCountsDownThenRestartsBetweenBounds() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        RandomUtils randomUtils = new RandomUtils(context);
        // The test expects the countdown to start at 250. The calls for remain 250 down to 2,
        // which are 249 calls, return false, and the 250th call returns true.
        for (int remain = 250; remain > 1; remain--) {
            assertFalse(randomUtils.nextInt(RandomUtils.MIN, RandomUtils.MAX));
        }
        assertTrue(randomUtils.nextInt(RandomUtils.MIN, RandomUtils.MAX));
        int next = prefs.getInt("number_tap", 0);
        assertTrue(next >= RandomUtils.MIN && next < RandomUtils.MAX);

        // apply() updates the in-memory preferences at once, so the next nextInt call sees a count
        // of 1.
        prefs.edit().putInt("number_tap", 1).apply();
        // Bounds passed in reverse order must still give true on the last tap and a stored count
        // within [MIN, MAX), so nextInt tolerates swapped arguments.
        assertTrue(randomUtils.nextInt(RandomUtils.MAX, RandomUtils.MIN));
        next = prefs.getInt("number_tap", 0);
        assertTrue(next >= RandomUtils.MIN && next < RandomUtils.MAX);
    }

    @Test
    public void hashKeyIsBase64OfSha1OfSignature() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] cert = "app signing certificate".getBytes();
        // The mutable PackageInfo lets the test set the signatures that the package manager
        // reports for this package.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature(cert)};

        // The expected key is the standard Base64 of the SHA-1 digest of the certificate bytes,
        // followed by one newline. The 20 digest bytes encode to 28 characters, which is short
        // enough that no extra line break appears.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(cert)) + "\n";
        assertEquals(expected, HashKeyUtils.getHashKey(context));
    }
}
