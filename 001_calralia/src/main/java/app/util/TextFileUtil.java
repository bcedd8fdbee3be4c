/*
 * Static helpers for plain-text files and Chinese text. saveText writes a string to test.txt in
 * the working directory and printFileContents prints that same file to standard output, so the
 * second shows what the first last wrote. Both use the platform default charset because neither
 * names one. convertGb2312 reinterprets a string's bytes as GB2312, and printUnicodeEscapes prints
 * a fixed string with its escapes.
 */
package app.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class TextFileUtil {
    // 将string text存储到文件test.txt
    static void saveText(String text) {
        try {
            FileOutputStream output = new FileOutputStream("test.txt");
            Writer outputWriter = new OutputStreamWriter(output);
            try {
                outputWriter.write(text);
            } finally {
                // Closing the writer flushes its buffered characters, so without this close the
                // text may never reach the file.
                outputWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 从文件中读取内容并显示
    static void printFileContents() {
        try {
            FileInputStream fileInput = new FileInputStream("test.txt");
            InputStreamReader inputreader = new InputStreamReader(fileInput);
            Reader reader = new BufferedReader(inputreader);
            int c;
            try {
                // read() returns -1 only at end of stream, so the loop prints every char and then
                // stops.
                while( (c = reader.read()) > -1 )
                    System.out.print((char)c);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 中文转码
    public static String convertGb2312(String s) {
        try {
            // Each char is turned back into one ISO-8859-1 byte, and that byte sequence is decoded
            // as GB2312. If this throws, the message is printed and the original s is returned
            // unchanged.
            s = new String(s.getBytes("ISO-8859-1"), "gb2312");
        }
        catch (Exception e)
        {
            System.out.println("Encoding Error!");
        }
        return s; // 转码后的字符串
    }
//    将固定字符串"请输入数字"转化为Unicode码序列输出，输出如下（参数未使用）：
//    请输入数字 \u8bf7\u8f93\u5165\u6570\u5b57
    public static  void printUnicodeEscapes(String[] s) {
        String[] texts = new String[1];
        texts[0] = "\u8bf7\u8f93\u5165\u6570\u5b57";
        for (int i = 0; i < texts.length; i++) {
            char[] chars = texts[i].toCharArray();
            System.out.print( texts[i] + " ");
            for (int j = 0; j < chars.length; j++)
                System.out.print("\\u" + Integer.toHexString(chars[j]) );
            System.out.println();
        }
    }

}
