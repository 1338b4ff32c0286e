/*
 * Extracts a zip archive into a destination folder with zip4j. It creates the folder first and
 * returns false on any ZipException.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class ExtractAllFilesWithInputStreams {

    public static boolean unzip(String source, String des, String pass) {
        try {
            if (!(new File(des)).exists()) {
                if ((new File(des)).mkdirs()) {
                    Log.i("Create folder before extract");
                }
            }
            ZipFile zipFile = new ZipFile(source);
            // The password is applied only when the archive reports encryption, so pass is ignored
            // for plain archives.
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(pass);
            }
            zipFile.getProgressMonitor();
            zipFile.extractAll(des);
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
