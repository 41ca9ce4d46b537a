/*
 * Opens a DataStream on demand, which may fail with IOException, and releases resources.
 */
package com.lorveno.openapi.union;

import java.io.IOException;

public interface StreamSource {
    DataStream openStream() throws IOException;
    void release();
}
