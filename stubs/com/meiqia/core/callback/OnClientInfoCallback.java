// Stand-in for the Meiqia chat SDK (not served by any registry): answer of MQManager.updateClientInfo.
package com.meiqia.core.callback;

public interface OnClientInfoCallback {

    void onSuccess();
}
