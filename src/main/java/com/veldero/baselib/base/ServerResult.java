package com.veldero.baselib.base;

/**
 * A request's header together with the bean parsed from its JSON. The request succeeded when the
 * server answered code 200.
 */
public class ServerResult<T> {

    private ServerResultHeader csResult;
    private T resultBean;

    public ServerResultHeader getCsResult() {
        return csResult;
    }

    public void setCsResult(ServerResultHeader csResult) {
        this.csResult = csResult;
    }

    public T getResultBean() {
        return resultBean;
    }

    public void setResultBean(T resultBean) {
        this.resultBean = resultBean;
    }

    public int getResultCode() {
        return csResult.getResultCode();
    }

    public boolean isRequestSuccess() {
        return getResultCode() == 200;
    }
}
