// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: see README.
package com.iflytek.cloud;

public interface InitListener {
    /** code 0: the synthesizer is ready. */
    void onInit(int code);
}
