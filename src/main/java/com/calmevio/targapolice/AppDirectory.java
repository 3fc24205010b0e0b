package com.calmevio.targapolice;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/** The folder where the app saves the PDFs and CSVs it writes; made when missing. */
public class AppDirectory {

    public File Directory(Context context) {
        File dir;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Targapolice");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/Download/Targapolice");
        }
        dir.mkdirs();
        return dir;
    }
}
