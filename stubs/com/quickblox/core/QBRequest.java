// Stands in for the QuickBlox SDK's request class (the object whose performAsync runs a call):
// performAsync runs the work and then the callback on the main thread; perform runs it at once.
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

public class QBRequest<T> {

    private final LocalServer.Work<T> work;

    public QBRequest(LocalServer.Work<T> work) {
        this.work = work;
    }

    public T perform() throws QBResponseException {
        return work.run();
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        LocalServer.post(() -> {
            T result;
            try {
                result = work.run();
            } catch (QBResponseException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(result, new Bundle());
        });
    }
}
