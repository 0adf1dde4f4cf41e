/*
 * Declares an empty class with no fields or methods.
 */
package net.ixrivik.framework;

public class Message {
}
