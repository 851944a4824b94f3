package cn.calsaza.nativeui.common.callback;

/**
 * The result of an asynchronous call: a value, or an error.
 */
public interface HNCallback<T, E> {

    void onSuccess(T t);

    void onFail(E e);
}
