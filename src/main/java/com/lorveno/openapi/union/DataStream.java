/*
 * The stream a StreamSource opens: reads through to the underlying InputStream.
 */
package com.lorveno.openapi.union;

import java.io.FilterInputStream;
import java.io.InputStream;

public class DataStream extends FilterInputStream {

    public DataStream(InputStream in) {
        super(in);
    }
}
