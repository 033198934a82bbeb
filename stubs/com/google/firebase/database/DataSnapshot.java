/* Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one node of the in-memory tree. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
  private final String key;
  private final Object data; // tree form, never shared with the live tree

  DataSnapshot(String key, Object data) {
    this.key = key;
    this.data = data;
  }

  public String getKey() { return key; }

  public DataSnapshot child(String path) {
    List<String> parts = Values.split(path);
    Object node = data;
    for (String k : parts) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
    return new DataSnapshot(parts.isEmpty() ? key : parts.get(parts.size() - 1), node);
  }

  public long getChildrenCount() { return data instanceof Map ? ((Map<?, ?>) data).size() : 0; }

  public Iterable<DataSnapshot> getChildren() {
    List<DataSnapshot> out = new ArrayList<DataSnapshot>();
    if (data instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) out.add(new DataSnapshot((String) e.getKey(), e.getValue()));
    }
    return out;
  }

  /** String, Long, Double, Boolean, a Map copy for a node with children, or null. */
  public Object getValue() { return Values.plain(data); }

  /** The value when it is of class cls; null when missing; else the service's conversion error. */
  @SuppressWarnings("unchecked")
  public <T> T getValue(Class<T> cls) {
    Object v = getValue();
    if (v == null || cls.isInstance(v)) return (T) v;
    throw new DatabaseException("Failed to convert value of type " + v.getClass().getName() + " to " + cls.getSimpleName());
  }
}
