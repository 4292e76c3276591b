/*
 * Callback through which a failed request hands over its exception.
 */
package cn.norvobex.wggnlf.support.http;

public interface ResponseErrorListener {
    void onErrorResponse(Exception error);
}
