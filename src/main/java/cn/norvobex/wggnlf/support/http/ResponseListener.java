/*
 * Callback through which a request hands over its response of type T.
 */
package cn.norvobex.wggnlf.support.http;

public interface ResponseListener<T> {
    void onResponse(T response);
}
