/*
 * Empty marker extending BaseView, usable as a Presenter view type.
 */
package com.bradetro.birds.hays.base;

public interface PageView extends BaseView {

}
