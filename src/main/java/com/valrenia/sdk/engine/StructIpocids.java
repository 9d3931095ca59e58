/*
 * A type with no fields or methods.
 */
package com.valrenia.sdk.engine;

public class StructIpocids {
}
