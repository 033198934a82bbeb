/* Stand-in for Firebase Realtime Database's FirebaseDatabase: an in-memory tree in this process. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
  private static FirebaseDatabase instance;

  /** The whole tree: null, a leaf value, or a key-ordered map. Guarded by this. */
  private Object root;
  private final List<Registration> registrations = new ArrayList<Registration>();

  private FirebaseDatabase() {
    String file = System.getProperty("firebase.database");
    if (file != null && !file.isEmpty()) {
      try {
        String text = new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
        root = Values.convert(fromJson(new JSONTokener(text).nextValue()));
      } catch (java.io.IOException | JSONException e) {
        throw new DatabaseException("Cannot read firebase.database file " + file, e);
      }
    }
  }

  /** JSON read by Android's own org.json, as maps; an array becomes a map keyed "0", "1", ... */
  private static Object fromJson(Object json) throws JSONException {
    if (json instanceof JSONObject) {
      Map<String, Object> map = new HashMap<String, Object>();
      for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, fromJson(((JSONObject) json).get(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      Map<String, Object> map = new HashMap<String, Object>();
      for (int i = 0; i < ((JSONArray) json).length(); i++) map.put(String.valueOf(i), fromJson(((JSONArray) json).get(i)));
      return map;
    }
    return json == JSONObject.NULL ? null : json;
  }

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) instance = new FirebaseDatabase();
    return instance;
  }

  public DatabaseReference getReference() {
    return new DatabaseReference(this, Collections.<String>emptyList());
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(this, Values.split(path));
  }

  /** Takes the path after the host, e.g. "https://x.firebaseio.com/a/b" gives "a/b". */
  public DatabaseReference getReferenceFromUrl(String url) {
    String rest = url.substring(url.indexOf("://") + 3);
    int slash = rest.indexOf('/');
    return new DatabaseReference(this, Values.split(slash < 0 ? "" : rest.substring(slash)));
  }

  // ---- tree access ----

  /** A deep copy of the node at path, or null when it does not exist. */
  synchronized Object read(List<String> path) {
    Object node = root;
    for (String key : path) {
      if (!(node instanceof Map)) return null;
      node = ((Map<?, ?>) node).get(key);
    }
    return Values.copy(node);
  }

  /** Applies each update (key = path relative to base, "" = base itself), then notifies listeners. */
  void write(List<String> base, Map<String, ?> updates) {
    List<List<String>> paths = new ArrayList<List<String>>();
    List<Object> values = new ArrayList<Object>();
    for (Map.Entry<String, ?> e : updates.entrySet()) {
      paths.add(Values.concat(base, Values.split(e.getKey())));
      values.add(Values.convert(e.getValue()));
    }
    List<Registration> hit = new ArrayList<Registration>();
    synchronized (this) {
      for (int i = 0; i < paths.size(); i++) root = put(root, paths.get(i), 0, values.get(i));
      for (Registration r : registrations) {
        for (List<String> p : paths) {
          if (!r.once && related(r.path, p)) {
            hit.add(r);
            break;
          }
        }
      }
    }
    for (Registration r : hit) schedule(r);
  }

  @SuppressWarnings("unchecked")
  private static Object put(Object node, List<String> path, int i, Object value) {
    if (i == path.size()) return value;
    Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : Values.newNode();
    String key = path.get(i);
    Object child = put(map.get(key), path, i + 1, value);
    if (child == null) map.remove(key);
    else map.put(key, child);
    return map.isEmpty() ? null : map;
  }

  /** True when one path equals or contains the other. */
  private static boolean related(List<String> a, List<String> b) {
    int n = Math.min(a.size(), b.size());
    return a.subList(0, n).equals(b.subList(0, n));
  }

  // ---- listeners ----

  static final class Registration {
    final List<String> path;
    final ValueEventListener listener;
    final boolean once;
    boolean active = true;
    boolean pending;

    Registration(List<String> path, ValueEventListener listener, boolean once) {
      this.path = path;
      this.listener = listener;
      this.once = once;
    }
  }

  void addListener(List<String> path, ValueEventListener listener, boolean once) {
    if (listener == null) throw new NullPointerException("listener");
    Registration r = new Registration(path, listener, once);
    synchronized (this) {
      registrations.add(r);
    }
    schedule(r);
  }

  /** Stops the listener at path; a delivery already posted for it is dropped. */
  synchronized void removeListener(List<String> path, ValueEventListener listener) {
    for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
      Registration r = it.next();
      if (r.listener == listener && r.path.equals(path)) {
        r.active = false;
        it.remove();
      }
    }
  }

  /** Posts one delivery; a delivery already waiting covers later writes, as it reads data when it runs. */
  private void schedule(final Registration r) {
    synchronized (this) {
      if (r.pending || !r.active) return;
      r.pending = true;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        deliver(r);
      }
    });
  }

  private void deliver(Registration r) {
    Object data;
    synchronized (this) {
      r.pending = false;
      if (!r.active) return;
      if (r.once) {
        r.active = false;
        registrations.remove(r);
      }
      data = read(r.path);
    }
    String key = r.path.isEmpty() ? null : r.path.get(r.path.size() - 1);
    r.listener.onDataChange(new DataSnapshot(key, data));
  }

  // ---- push keys ----

  // Kept per process (not per instance) so keys keep rising even across a database reset.
  private static long lastPushTime;

  /** "-" and the time in milliseconds; a key pushed in the same millisecond takes the next one. */
  static synchronized String nextPushKey() {
    lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
    return "-" + lastPushTime;
  }
}
