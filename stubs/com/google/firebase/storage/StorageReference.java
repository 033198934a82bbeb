/* Stand-in for Firebase Storage's StorageReference: an object path resolved to a download URL under a base URL. */
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import java.io.IOException;

public class StorageReference {
  private final FirebaseStorage storage;
  private final String path; // segments joined by "/", no leading or trailing slash; "" at the root

  StorageReference(FirebaseStorage storage, String path) {
    this.storage = storage;
    this.path = path;
  }

  /** A null or empty child path leaves the location unchanged. */
  public StorageReference child(String pathString) {
    StringBuilder sb = new StringBuilder(path);
    if (pathString != null) {
      for (String part : pathString.split("/")) {
        if (part.isEmpty()) continue;
        if (sb.length() > 0) sb.append('/');
        sb.append(part);
      }
    }
    return new StorageReference(storage, sb.toString());
  }

  /** Succeeds with base URL + encoded path; fails when this is the root (no object there). */
  public Task<Uri> getDownloadUrl() {
    if (path.isEmpty()) {
      return new Task<Uri>(null, new IOException("Object does not exist at location."));
    }
    StringBuilder url = new StringBuilder(storage.baseUrl());
    String[] parts = path.split("/");
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) url.append('/');
      url.append(Uri.encode(parts[i]));
    }
    return new Task<Uri>(Uri.parse(url.toString()), null);
  }
}
