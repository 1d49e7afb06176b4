/*
 * Empty public class with no fields or methods.
 */
package com.obtaro.weidai.bean;

public class testdemo {
}
