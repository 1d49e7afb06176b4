/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtaro.weidai.adapter;

public class FilePicAdapter {
}
