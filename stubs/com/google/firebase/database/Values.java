/* Part of the Firebase Realtime Database stand-in: paths, key order and value conversion for the in-memory tree. */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

final class Values {
  private Values() {}

  private static final Pattern INDEX = Pattern.compile("0|-?[1-9][0-9]{0,9}");

  /** Integer keys first in numeric order, then the other keys in String order. */
  static final Comparator<String> KEY_ORDER = new Comparator<String>() {
    @Override
    public int compare(String a, String b) {
      Long x = index(a);
      Long y = index(b);
      if (x != null && y != null) return x.compareTo(y);
      if (x != null) return -1;
      if (y != null) return 1;
      return a.compareTo(b);
    }
  };

  private static Long index(String key) {
    if (!INDEX.matcher(key).matches()) return null;
    long v = Long.parseLong(key);
    return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? Long.valueOf(v) : null;
  }

  static Map<String, Object> newNode() {
    return new TreeMap<String, Object>(KEY_ORDER);
  }

  static List<String> split(String path) {
    List<String> out = new ArrayList<String>();
    if (path == null) return out;
    for (String part : path.split("/")) if (!part.isEmpty()) out.add(part);
    return out;
  }

  static List<String> concat(List<String> a, List<String> b) {
    List<String> out = new ArrayList<String>(a);
    out.addAll(b);
    return out;
  }

  /** Turns a caller's value into tree form: String, Long, Double, Boolean, key-ordered map or null. */
  static Object convert(Object v) {
    if (v == null || v instanceof String || v instanceof Boolean) return v;
    if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) {
      return Long.valueOf(((Number) v).longValue());
    }
    if (v instanceof Double || v instanceof Float) return Double.valueOf(((Number) v).doubleValue());
    Map<String, Object> node = newNode();
    if (v instanceof Map) {
      for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) add(node, String.valueOf(e.getKey()), e.getValue());
    } else {
      for (Field f : v.getClass().getFields()) {
        int mod = f.getModifiers();
        if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
        try {
          add(node, f.getName(), f.get(v));
        } catch (IllegalAccessException e) {
          throw new DatabaseException("Cannot read field " + f.getName(), e);
        }
      }
    }
    return node.isEmpty() ? null : node;
  }

  private static void add(Map<String, Object> node, String key, Object value) {
    Object c = convert(value);
    if (c != null) node.put(key, c);
  }

  /** Deep copy of a tree node (leaves are immutable). */
  static Object copy(Object node) {
    if (!(node instanceof Map)) return node;
    Map<String, Object> out = newNode();
    for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), copy(e.getValue()));
    return out;
  }

  /** Tree node as the caller sees it: maps become LinkedHashMap copies in key order. */
  static Object plain(Object node) {
    if (!(node instanceof Map)) return node;
    Map<String, Object> out = new LinkedHashMap<String, Object>();
    for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
    return out;
  }
}
