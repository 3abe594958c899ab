// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: see README.
package com.iflytek.cloud;

/** Handed to onCompleted when synthesis fails; the stand-in never fails, so it passes null. */
public class SpeechError extends Exception {
}
