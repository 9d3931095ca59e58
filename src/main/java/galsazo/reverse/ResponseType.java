/*
 * Describes how a service method's result is shaped: a Type value names the wrapper (none, Call,
 * RxJava 1 Observable or RxJava 2 Observable) and whether it holds a List, and target holds the
 * element class T. ResponseTypeParser builds these, and Reverse.request switches on the kind to
 * choose between returning a Call and returning an Observable.
 */
package galsazo.reverse;

/**
 *
 * The description of this method return type
 */
public class ResponseType {

    public enum Type {
        /**
         * T
         */
        OBJECT,
        /**
         * List<T>
         */
        LIST,
        /**
         * Call<T>
         */
        CALL_OBJECT,
        /**
         * Call<List<T>>
         */
        CALL_LIST,
        /**
         * rx.Observable<T>
         */
        RX_OBJECT,
        /**
         * rx.Observable<List<T>>
         */
        RX_LIST,
        /**
         * io.reactivex.Observable<T>
         */
        RX2_OBJECT,
        /**
         * io.reactivex.Observable<List<T>>
         */
        RX2_LIST;

        public boolean isList() {
            // True only for LIST, CALL_LIST and RX_LIST.
            return this == Type.LIST || this == Type.CALL_LIST || this == Type.RX_LIST;
        }
    }

    private Type type;
    /**
     * Element class T. For list kinds this is the List element, such as User for Call<List<User>>.
     */
    private Class target;

    public ResponseType(Type type, Class target) {
        this.type = type;
        this.target = target;
    }

    public Type type() {
        return type;
    }

    public Class target() {
        return target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResponseType &&
                ((ResponseType) o).type == type &&
                ((ResponseType) o).target.equals(target);
    }

    @Override
    public String toString() {
        return "ResponseType{" +
                "type=" + type +
                ", target=" + target +
                '}';
    }
}
