// Stand-in for Firebase Storage (Firebase needs Google Play services and Google's servers): uploaded objects are
// kept in memory under their gs:// path.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private FirebaseStorage() {}

    public static FirebaseStorage getInstance() { return INSTANCE; }

    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) throw new IllegalArgumentException("not a gs:// URL: " + url);
        return new StorageReference(this, url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
    }
}
