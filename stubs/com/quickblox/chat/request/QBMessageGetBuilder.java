// Stands in for the QuickBlox SDK class com.quickblox.chat.request.QBMessageGetBuilder.
package com.quickblox.chat.request;

import com.quickblox.core.request.QBRequestGetBuilder;

public class QBMessageGetBuilder extends QBRequestGetBuilder {
}
