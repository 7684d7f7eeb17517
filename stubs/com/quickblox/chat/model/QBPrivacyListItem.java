// Stands in for the QuickBlox SDK class com.quickblox.chat.model.QBPrivacyListItem.
package com.quickblox.chat.model;

public class QBPrivacyListItem {

    private boolean allow;
    private Type type;
    private String valueForType;
    private boolean mutualBlock;

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getValueForType() {
        return valueForType;
    }

    public void setValueForType(String valueForType) {
        this.valueForType = valueForType;
    }

    public void setMutualBlock(boolean mutualBlock) {
        this.mutualBlock = mutualBlock;
    }

    public enum Type {
        USER_ID
    }
}
