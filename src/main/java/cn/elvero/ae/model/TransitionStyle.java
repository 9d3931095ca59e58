package cn.elvero.ae.model;

/**
 * Styles of a transition.
 */
public enum TransitionStyle {
    none
}
