/*
 * Declares a class that has no fields or methods.
 */
package com.ixrivik.invest.common;

public class SysParams {
}
