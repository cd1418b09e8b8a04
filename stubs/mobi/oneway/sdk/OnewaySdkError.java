/** Stand-in for the Oneway SDK: an SDK error. The stand-in never fails, so none is made. */
package mobi.oneway.sdk;

public final class OnewaySdkError {

    private OnewaySdkError() {
    }
}
