/*
 * Stand-in for the parameter map of the vendor's analytics SDK (com.syteza.xlog), which is not
 * available outside the device image. It keeps the indexed key/value pairs an event carries.
 */
package com.syteza.xlog.sdk;

import java.util.Map;
import java.util.TreeMap;

public class ParamMap {

    private final TreeMap<Integer, String[]> params = new TreeMap<>();

    /** Puts a named value at the given slot index; a later put at the same index replaces it. */
    public ParamMap put(int index, String key, String value) {
        params.put(index, new String[] {key, value});
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<Integer, String[]> e : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(e.getKey()).append(':').append(e.getValue()[0]).append('=').append(e.getValue()[1]);
        }
        return sb.append('}').toString();
    }
}
