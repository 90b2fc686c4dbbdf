// Stand-in for Firebase Storage's StorageReference (Firebase needs Google Play services and Google's servers).
package com.google.firebase.storage;

import java.io.InputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        // Strips only one leading slash, unlike the SDK, which normalizes slashes in the child
        // path.
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(storage, path + "/" + child);
    }

    public UploadTask putStream(InputStream stream) {
        return new UploadTask(storage, path, stream);
    }
}
