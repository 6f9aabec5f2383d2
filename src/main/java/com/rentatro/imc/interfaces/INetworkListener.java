/*
 * Callback pair for network results, where each call gets a response or an error model plus the
 * caller's tag.
 */
package com.rentatro.imc.interfaces;

import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;

public interface INetworkListener {

    public abstract void onResponseReceive(BaseResponceModel response, Object tag);
    public abstract void onError(ErrorModel errorModel, Object tag);
}
