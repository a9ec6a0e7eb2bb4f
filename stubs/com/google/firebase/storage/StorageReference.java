/*
 * Stand-in for the Firebase Storage SDK's StorageReference: a path inside the local folder that
 * FirebaseStorage stands for. References with the same path are equal, so Glide can use them as
 * models. getLocalFile() is the stand-in's own: FirebaseImageLoader reads the object through it.
 */
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** Leading and trailing slashes of pathString are dropped; a nested path like "a/b" is fine. */
    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(root, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public File getLocalFile() {
        return new File(root, path);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && ((StorageReference) other).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
