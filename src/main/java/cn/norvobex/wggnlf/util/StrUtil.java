/*
 * String helper that keeps every other character.
 */
package cn.norvobex.wggnlf.util;

public class StrUtil {

    /** The characters at even indexes. */
    public static String getEvenStr(String text) {
        StringBuilder even = new StringBuilder();
        // For "abcde" it keeps indexes 0, 2 and 4, giving "ace".
        for (int i = 0; i < text.length(); i += 2) {
            even.append(text.charAt(i));
        }
        return even.toString();
    }
}
