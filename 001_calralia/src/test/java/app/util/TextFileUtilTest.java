/*
 * Tests TextFileUtil: one test checks that text which went through the wrong charset is restored,
 * and the other checks that saved text is printed back unchanged.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class TextFileUtilTest {

  @Test
  public void convertGb2312DecodesGb2312BytesReadAsLatin1() throws Exception {
    String text = "\u4e2d\u6587\u5730\u56fe";
    // Builds the broken input by encoding the Chinese text as GB2312 bytes and then reading those
    // bytes as ISO-8859-1. convertGb2312 must turn that back into the original text.
    assertEquals(text, TextFileUtil.convertGb2312(new String(text.getBytes("GB2312"), "ISO-8859-1")));
  }

  @Test
  public void savedTextIsPrintedBack() throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      TextFileUtil.saveText("first line\nsecond line");
      // Output is captured only after saveText, so only printFileContents' output is compared. The
      // finally block restores System.out and deletes test.txt from the working directory.
      System.setOut(new PrintStream(out, true, "UTF-8"));
      TextFileUtil.printFileContents();
    } finally {
      System.setOut(old);
      new File("test.txt").delete();
    }
    assertEquals("first line\nsecond line", out.toString("UTF-8"));
  }
}
