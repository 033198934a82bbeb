/* Stand-in for Firebase's FirebaseInstanceId: one random token per process. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
  private static FirebaseInstanceId instance;
  /**
   * New token each process, whereas Firebase keeps its token across restarts.
   */
  private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

  private FirebaseInstanceId() {}

  public static synchronized FirebaseInstanceId getInstance() {
    if (instance == null) instance = new FirebaseInstanceId();
    return instance;
  }

  public String getToken() { return TOKEN; }
}
