// Stand-in for GeoTools' dbf reader: a small working replacement, see README.
package org.geotools.data.shapefile;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the fields and records of a .dbf file. Text is decoded with the given charset; C, N, F and
 * L values are never null (blank text is "", a blank number 0, an unreadable logical false).
 */
final class DbfReader {
  final String[] names;
  final Class[] types;
  final int count;
  private final byte[] data;
  private final int[] lengths;
  private final int headerLength;
  private final int recordLength;
  private final Charset charset;
  private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

  DbfReader(byte[] data, Charset charset) {
    this.data = data;
    this.charset = charset;
    ByteBuffer bb = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    count = bb.getInt(4);
    headerLength = bb.getShort(8) & 0xFFFF;
    recordLength = bb.getShort(10) & 0xFFFF;
    int n = 0;
    while (32 * n + 32 < headerLength && data[32 * n + 32] != 0x0D) {
      n++;
    }
    names = new String[n];
    types = new Class[n];
    lengths = new int[n];
    for (int i = 0; i < n; i++) {
      int p = 32 * i + 32;
      int end = p;
      while (end < p + 11 && data[end] != 0) {
        end++;
      }
      names[i] = new String(data, p, end - p, charset).trim();
      lengths[i] = data[p + 16] & 0xFF;
      char kind = (char) data[p + 11];
      if (kind == 'N' || kind == 'F') {
        types[i] = data[p + 17] != 0 ? Double.class : lengths[i] <= 9 ? Integer.class : Long.class;
      } else {
        types[i] = kind == 'D' ? Date.class : kind == 'L' ? Boolean.class : String.class;
      }
    }
  }

  boolean deleted(int record) {
    return data[headerLength + record * recordLength] == '*';
  }

  /** The values of a record (0-based) from index 1 on; index 0 is left free for the geometry. */
  Object[] record(int record) {
    Object[] values = new Object[names.length + 1];
    int p = headerLength + record * recordLength + 1;
    for (int i = 0; i < names.length; i++) {
      values[i + 1] = value(i, p);
      p += lengths[i];
    }
    return values;
  }

  private Object value(int field, int p) {
    Class type = types[field];
    if (type == String.class) {
      return new String(data, p, lengths[field], charset).trim();
    }
    String s = new String(data, p, lengths[field], StandardCharsets.ISO_8859_1).trim();
    if (type == Boolean.class) {
      return Boolean.valueOf(s.length() > 0 && "TtYy".indexOf(s.charAt(0)) >= 0);
    }
    if (type == Date.class) {
      try {
        return dateFormat.parse(s);
      } catch (ParseException ex) {
        return null;
      }
    }
    double d = 0;
    long l = 0;
    try {
      // the exact long when the text is an integer, else the truncated double, else 0
      d = Double.parseDouble(s);
      l = (long) d;
      l = Long.parseLong(s);
    } catch (NumberFormatException ex) {
    }
    if (type == Integer.class) {
      return Integer.valueOf((int) l);
    }
    if (type == Long.class) {
      return Long.valueOf(l);
    }
    return Double.valueOf(d);
  }
}
