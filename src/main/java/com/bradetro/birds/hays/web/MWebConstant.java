/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.bradetro.birds.hays.web;

public class MWebConstant {
}
