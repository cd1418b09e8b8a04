/** Stand-in for the Vungle SDK: play options. The stand-in has none. */
package com.vungle.warren;

public class AdConfig {
}
