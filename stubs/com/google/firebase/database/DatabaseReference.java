/* Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree. */
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
  private final FirebaseDatabase db;
  private final List<String> path;

  DatabaseReference(FirebaseDatabase db, List<String> path) {
    this.db = db;
    this.path = Collections.unmodifiableList(path);
  }

  public DatabaseReference child(String pathString) {
    if (pathString == null) throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
    return new DatabaseReference(db, Values.concat(path, Values.split(pathString)));
  }

  /** A new child whose key sorts after every key pushed before it. */
  public DatabaseReference push() {
    return child(FirebaseDatabase.nextPushKey());
  }

  public String getKey() {
    return path.isEmpty() ? null : path.get(path.size() - 1);
  }

  public void setValue(Object value) {
    db.write(path, Collections.singletonMap("", value));
  }

  /** Sets only the given keys (each may be a relative path), leaving other children as they are. */
  public void updateChildren(Map<String, Object> update) {
    db.write(path, update);
  }

  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    db.addListener(path, listener, true);
  }

  public ValueEventListener addValueEventListener(ValueEventListener listener) {
    db.addListener(path, listener, false);
    return listener;
  }

  public void removeEventListener(ValueEventListener listener) {
    db.removeListener(path, listener);
  }
}
