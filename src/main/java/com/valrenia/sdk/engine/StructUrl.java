/*
 * Pairs a URL with a numeric id and a code.
 */
package com.valrenia.sdk.engine;

public class StructUrl {

    public int id;
    public String url;
    public String code;
}
