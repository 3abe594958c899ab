/*
 * Empty marker type that bounds the view a Presenter holds.
 */
package com.bradetro.birds.hays.base;

public interface BaseView {
}
