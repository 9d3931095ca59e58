/*
 * Holds a style and a length in seconds; a new transition has style none and duration 0, which is
 * what createNoneTransition returns.
 */
package cn.elvero.ae.model;

/**
 * The transition between two neighbouring chunks.
 */
public class Transition {
    private TransitionStyle style = TransitionStyle.none;
    private float duration;

    public static Transition createNoneTransition() {
        return new Transition();
    }

    public TransitionStyle getStyle() {
        return style;
    }

    public void setStyle(TransitionStyle style) {
        this.style = style;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Gives, for example, (none 0.0s).
     */
    public String prettyString() {
        return "(" + style + " " + duration + "s)";
    }
}
