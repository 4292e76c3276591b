/*
 * Adds no members; it is an abstract account-screen base over BaseFragment that passes its type
 * parameter through.
 */
package cn.norvobex.wggnlf.ui.account;

import cn.norvobex.wggnlf.ui.BaseFragment;

public abstract class BaseAccountFragment<T> extends BaseFragment<T> {
}
