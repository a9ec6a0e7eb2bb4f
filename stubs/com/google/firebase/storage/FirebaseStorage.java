/*
 * Stand-in for the Firebase Storage SDK's FirebaseStorage: the bucket is a local folder. Its
 * path is the JVM system property "firebase.storage.dir", by default "stubs/storage" (relative to
 * the working directory, so it holds when the JVM runs in the project folder). An object at
 * "frames4/Free/bframe1.png" is the file <folder>/frames4/Free/bframe1.png.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "stubs/storage")));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
