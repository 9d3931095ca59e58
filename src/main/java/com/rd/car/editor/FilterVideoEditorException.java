/*
 * Checked exception that wraps a message together with its underlying cause.
 */
package com.rd.car.editor;

public class FilterVideoEditorException extends Exception {
    public FilterVideoEditorException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
