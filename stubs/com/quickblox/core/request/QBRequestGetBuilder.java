// Stands in for the QuickBlox SDK class com.quickblox.core.request.QBRequestGetBuilder.
package com.quickblox.core.request;

public class QBRequestGetBuilder {

    private int limit = 100;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }
}
