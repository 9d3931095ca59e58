/*
 * Builds the views for the loading, empty, retry and failure states, each from a LayoutInflater
 * and a parent ViewGroup.
 */
package galsazo.view.repeat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LayoutAdapter {

    View onCreateLoadingView(LayoutInflater inflater, ViewGroup root);

    View onCreateEmptyView(LayoutInflater inflater, ViewGroup root);

    View onCreateRetryView(LayoutInflater inflater, ViewGroup root);

    View onCreateFailureView(LayoutInflater inflater, ViewGroup root);
}
