// Replacement for com.smile.lifeful's OnLoadLifefulListener: forwards a load result only while its Lifeful owner is alive.
package com.smile.lifeful;

public class OnLoadLifefulListener<T> implements OnLoadListener<T> {

    private OnLoadListener<T> mListener;
    private Lifeful mLifeful;

    public OnLoadLifefulListener(OnLoadListener<T> listener, Lifeful lifeful) {
        this.mListener = listener;
        this.mLifeful = lifeful;
    }

    @Override
    public void onSuccess(T data) {
        if (mListener != null && mLifeful != null && mLifeful.isAlive()) {
            mListener.onSuccess(data);
        }
    }

    @Override
    public void onError(String errMsg) {
        if (mListener != null && mLifeful != null && mLifeful.isAlive()) {
            mListener.onError(errMsg);
        }
    }
}
