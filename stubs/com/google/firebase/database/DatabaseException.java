/* Stand-in for Firebase Realtime Database's DatabaseException: an unchecked error of the in-memory database. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
  public DatabaseException(String message) { super(message); }

  public DatabaseException(String message, Throwable cause) { super(message, cause); }
}
