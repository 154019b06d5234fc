/*
 * Runnable handed to deliver when the download URL is null; it reports code 6002 to the request's
 * listener if one is set.
 */
package com.syteza.cloud.policy;

/**
 * 错误回调线程
 *
 */
class ErrorDeliveryRunnable implements Runnable {

    final PolicyRequest request;

    ErrorDeliveryRunnable(PolicyRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        PolicyCloudListener listener = request.listener;
        if(listener != null){
            listener.onError(6002, "url is null");
        }
    }

}
