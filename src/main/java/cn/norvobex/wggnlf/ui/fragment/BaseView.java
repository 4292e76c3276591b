package cn.norvobex.wggnlf.ui.fragment;

public interface BaseView<T> {
    void setPresenter(T presenter);

    /** Ends the view's work once its result is handed on. */
    void close();
}
