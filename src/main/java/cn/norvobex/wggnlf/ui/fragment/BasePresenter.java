/*
 * Lifecycle hooks a presenter gets from its view.
 */
package cn.norvobex.wggnlf.ui.fragment;

public interface BasePresenter {
    void start();

    void destory();
}
