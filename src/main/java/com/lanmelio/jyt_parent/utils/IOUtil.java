/*
 * Reads a whole text stream or HTTP response body into one string, decoding it as UTF-8.
 */
package com.lanmelio.jyt_parent.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class IOUtil {

    public static String readFromStream(InputStream in) throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"));
        StringBuilder builder = new StringBuilder();
        String s = null;
        try {
            // readLine drops line terminators, so the lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((s = br.readLine()) != null) {
                builder = builder.append(s);
            }
        } finally {
            // Both the reader and the source stream are closed, even when reading fails.
            br.close();
            in.close();
        }
        return builder.toString();
    }

    public static String readFromResponse(HttpResponse response)
            throws Exception {
        // readFromStream reads the body fully and closes its stream.
        InputStream in = response.getEntity().getContent();
        return readFromStream(in);
    }
}
