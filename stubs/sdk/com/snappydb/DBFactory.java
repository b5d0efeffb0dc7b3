// Stand-in for the SnappyDB key-value store (its served build only carries Android native libraries).
package com.snappydb;

import android.content.Context;

import java.io.File;

public class DBFactory {
    public static DB open(Context context) throws SnappydbException {
        return new DB(new File(context.getFilesDir(), "snappydb.store"));
    }
}
