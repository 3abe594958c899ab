/*
 * Holds one view reference between setView and clear, with no other logic.
 */
package com.bradetro.birds.hays.base;

public class Presenter<V extends BaseView> {

    V view;

    public void setView(V view) {
        this.view = view;
    }

    public void clear() {
        view = null;
    }
}
