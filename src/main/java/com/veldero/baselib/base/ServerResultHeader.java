package com.veldero.baselib.base;

/**
 * What a request brought back: the answer's JSON text with its "code" and "msg". A request that
 * could not connect, or whose answer was not JSON, has a null JSON and a null message.
 */
public class ServerResultHeader {

    private final int resultCode;
    private final String resultMessage;
    private final String responseJson;

    public ServerResultHeader(int resultCode, String resultMessage, String responseJson) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.responseJson = responseJson;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getResponseJson() {
        return responseJson;
    }
}
