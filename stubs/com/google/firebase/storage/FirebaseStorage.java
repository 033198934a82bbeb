/* Stand-in for Firebase Storage's FirebaseStorage: objects are served from a base URL (system property firebase.storage.url). */
package com.google.firebase.storage;

public class FirebaseStorage {
  private static FirebaseStorage instance;

  private FirebaseStorage() {}

  public static synchronized FirebaseStorage getInstance() {
    if (instance == null) instance = new FirebaseStorage();
    return instance;
  }

  public StorageReference getReference() {
    return new StorageReference(this, "");
  }

  /** Base URL that object paths resolve against, always ending in "/". */
  String baseUrl() {
    String base = System.getProperty("firebase.storage.url", "http://localhost:9199/");
    return base.endsWith("/") ? base : base + "/";
  }
}
