/*
 * Stores a list of domain strings in one file as a serialized Java ArrayList and reads it back.
 * The file and its directory are fixed once, when the class loads, and both methods share them.
 * Reading accepts only ArrayList and String classes in the stream, and any read failure gives an
 * empty list. Write errors are only logged.
 */
package com.zennolio.gamesdk.net.service;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.zennolio.game.sdk.XXSDKContext;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.permissions.StoragePolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class DomainUtils {
    private static File mDirFile;
    private static File mFile;
    static {
        // The path is chosen once at class load and needs XXSDKContext.getContext() to be set by
        // then. When StoragePolicy.useFilesDir() is true, the file is in the app's files dir.
        // Otherwise it is under external storage in a folder named after the package.
        if (StoragePolicy.useFilesDir()){
            mDirFile = XXSDKContext.getContext().getFilesDir();
            mFile = new File( XXSDKContext.getContext().getFilesDir()
                    + File.separator + "xinxinDomain.ini");
        }else {
            String dirpath =  Environment.getExternalStorageDirectory()
                    .getAbsolutePath() +"/"+ XXSDKContext.getContext().getPackageName();
            mDirFile = new File(dirpath);
            mFile = new File(dirpath + "/xinxinDomain.ini");
        }
    }
    public static List<String> getDomainUrls( Context context) {
        // Only the directory is checked here; if the directory exists but the file does not,
        // FileInputStream throws, and the catch returns an empty list.
        if(!mDirFile.exists()) {
            return new ArrayList<>();
        }
        try {
            FileInputStream inStream = new FileInputStream(mFile);
            // Any class in the stream other than ArrayList or String is rejected before it is
            // loaded; the InvalidClassException reaches the catch below and turns into an empty
            // list.
            ObjectInputStream ois = new ObjectInputStream(inStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!ArrayList.class.getName().equals(name)
                            && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class");
                    }
                    return super.resolveClass(desc);
                }
            };
            // If a null list was written, readObject returns null, so this method returns null
            // rather than an empty list. The cast is unchecked, but the class filter allows only
            // String elements.
            List urls = (List) ois.readObject();
            inStream.close();
            ois.close();
            return urls;
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            return new ArrayList<>();
        }
    }

    public static void setDomainUrls( Context context,List<String> urls) {
        try {
            // The directory and file are created only when the directory is missing; when the
            // directory already exists, FileOutputStream creates the file or truncates it.
            if(!mDirFile.exists()) {
                mDirFile.mkdirs();
                if(!mFile.exists()){
                    mFile.createNewFile();
                }
            }
            FileOutputStream fos = new FileOutputStream(mFile);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Copying into an ArrayList makes the stored class pass the reader's filter whatever
            // List type the caller passed; a null list is written as null.
            oos.writeObject(urls == null ? null : new ArrayList<>(urls));
            fos.close();
            oos.close();
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether the list was saved.
            LogUtil.e(e.getMessage());
        }
    }
}
