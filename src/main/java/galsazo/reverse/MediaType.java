package galsazo.reverse;

/**
 * Request body encodings; OkHttpUtil.makeRequestBody writes each.
 */
public enum MediaType {
    TEXT, JSON, FORM, MULTI_FROM
}
