/** Stand-in for the MobPower SDK: a load error. The stand-in never fails, so none is made. */
package com.mrad.api;

public interface AdError {

    String getMessage();
}
