package com.android.jws;

/**
 * Broadcast action and extra names; a receiver's filter and extra keys must match these strings
 * exactly.
 */
public class JwsIntents {
    /**
     * Broadcast action: IR_STATE_RESPONSE.
     * */
    public static final String REQUEST_RESPONSE_IR_STATE_ACTION = "android.provider.JWS.REQUEST_RESPONSE_IR_STATE";
    /**
     * This extra can be retrieved in REQUEST_RESPONSE_IR_STATE_ACTION.
     * */
    public static final String EXTRA_IR_STATE_RESPONSE = "IRSTATERESPONSE";
    public static final String ACTION_CAN_RECEIVED_DATA = "jws.intent.action.CAN_RECEIVED_DATA";

}
