/*
 * Holds one API reply as a fixed status code, message and typed body, set once at construction.
 */
package uk.co.galdedex.mytriumph.cloud.api;

public class ApiResult<X> {

    public final int statusCode;
    public final String message;
    public final X body;

    public ApiResult(int statusCode, String message, X body) {
        this.statusCode = statusCode;
        this.message = message;
        this.body = body;
    }
}
