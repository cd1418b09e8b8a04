/** Stand-in for the GDT (Tencent) ads SDK: load error. The stand-in never fails a load, so it never makes one. */

package com.qq.e.comm.util;

public class AdError {

    private final String errorMsg;

    AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
