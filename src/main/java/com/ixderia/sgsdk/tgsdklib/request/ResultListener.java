package com.ixderia.sgsdk.tgsdklib.request;

/**
 * The listener of an ApiRequest, under the name its top-level users import.
 */
public interface ResultListener extends ApiRequest.ResultListener {
}
