/* Part of the Firebase Realtime Database stand-in: a small JSON reader for the starting tree. */
package com.google.firebase.database;

import java.util.Map;

final class Json {
  private final String s;
  private int i;

  private Json(String s) {
    this.s = s;
  }

  /** Parses JSON into tree form (arrays become maps keyed "0","1",...; nulls and empty maps vanish). */
  static Object parse(String text) {
    Json p = new Json(text.startsWith("\uFEFF") ? text.substring(1) : text);
    Object v = p.value();
    p.skip();
    if (p.i != p.s.length()) throw p.error("Unexpected text");
    return v;
  }

  private DatabaseException error(String what) {
    return new DatabaseException("JSON: " + what + " at offset " + i);
  }

  private void skip() {
    while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
  }

  private char peek() {
    skip();
    if (i >= s.length()) throw error("Unexpected end");
    return s.charAt(i);
  }

  private void expect(char c) {
    if (peek() != c) throw error("Expected '" + c + "'");
    i++;
  }

  private Object value() {
    char c = peek();
    if (c == '{' || c == '[') {
      boolean array = c == '[';
      char close = array ? ']' : '}';
      i++;
      Map<String, Object> node = Values.newNode();
      int n = 0;
      if (peek() == close) {
        i++;
      } else {
        while (true) {
          String key;
          if (array) {
            key = String.valueOf(n++);
          } else {
            if (peek() != '"') throw error("Expected a key");
            key = string();
            expect(':');
          }
          Object v = value();
          if (v != null) node.put(key, v);
          char d = peek();
          i++;
          if (d == close) break;
          if (d != ',') throw error("Expected ',' or '" + close + "'");
        }
      }
      return node.isEmpty() ? null : node;
    }
    if (c == '"') return string();
    if (s.startsWith("true", i)) return word(4, Boolean.TRUE);
    if (s.startsWith("false", i)) return word(5, Boolean.FALSE);
    if (s.startsWith("null", i)) return word(4, null);
    return number();
  }

  private Object word(int length, Object v) {
    i += length;
    return v;
  }

  private String string() {
    i++; // opening quote
    StringBuilder sb = new StringBuilder();
    while (true) {
      if (i >= s.length()) throw error("Unterminated string");
      char c = s.charAt(i++);
      if (c == '"') return sb.toString();
      if (c != '\\') {
        sb.append(c);
        continue;
      }
      if (i >= s.length()) throw error("Unterminated string");
      char e = s.charAt(i++);
      switch (e) {
        case 'b': sb.append('\b'); break;
        case 'f': sb.append('\f'); break;
        case 'n': sb.append('\n'); break;
        case 'r': sb.append('\r'); break;
        case 't': sb.append('\t'); break;
        case 'u':
          if (i + 4 > s.length()) throw error("Bad \\u escape");
          try {
            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
          } catch (NumberFormatException ex) {
            throw error("Bad \\u escape");
          }
          i += 4;
          break;
        default: sb.append(e); // \" \\ \/
      }
    }
  }

  private Object number() {
    int start = i;
    while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
    String t = s.substring(start, i);
    if (t.isEmpty()) throw error("Unexpected character");
    try {
      if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
        try {
          return Long.valueOf(Long.parseLong(t));
        } catch (NumberFormatException tooBig) {
          return Double.valueOf(Double.parseDouble(t));
        }
      }
      double d = Double.parseDouble(t);
      if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return Long.valueOf((long) d);
      return Double.valueOf(d);
    } catch (NumberFormatException ex) {
      throw error("Bad number '" + t + "'");
    }
  }
}
