/*
 * Subscriber for Result-wrapped web calls that splits each outcome into onWebResultSuccess with
 * the unwrapped data or onWebResultFailure with a message. A Result that is not OK is thrown from
 * onNext as a ResultException, which DefaultSubscriber.onError maps to onResultError, and that
 * method records the code for getCode. Permission and other errors forward their display message
 * straight to onWebResultFailure.
 */
package com.lanvitor.hnc.mvp.data.repertory;

import com.lanvitor.hnc.mvp.data.exception.ApiException;
import com.lanvitor.hnc.mvp.data.exception.ResultException;
import com.lanvitor.hnc.mvp.data.model.Result;
import com.lanvitor.hnc.util.DeviceUtil;
import com.lanvitor.hnc.util.StringUtils;

public abstract class WebResultSubscriber<R> extends DefaultSubscriber<Result<R>>{
    /**
     * Server error code as text, set only in onResultError; stays null until a result error
     * arrives.
     */
    private String code;
    public String getCode(){
        return code;
    }

    @Override
    public void onStart() {
        super.onStart();
        onWebStart();
    }

    public void onWebStart(){};
    /**
     * 服务器返回异常
     * @param ex
     */
    @Override
    protected void onResultError(ApiException ex) {
        code = ex.getCode()+"";
        // Code -2 is dropped with no callback; -1002 and 1 show the server message when it is
        // non-empty, else the common error text; any other code shows the common text. For
        // example, code 7 makes getCode() return "7" and reports the common message.
        switch (ex.getCode()) {
            case -2:
                break;
            case -1002:
            case 1:
                if(StringUtils.isNotEmpty(ex.getDisplayMessage())){
                    onWebResultFailure(ex.getDisplayMessage());
                    break;
                }else{
                    onWebResultFailure(DeviceUtil.getString(com.lanvitor.hnc.R.string.common_result_error));
                    break;
                }
            default:
                onWebResultFailure(DeviceUtil.getString(com.lanvitor.hnc.R.string.common_result_error));
                break;
        }
    }

    /**
     * 请求失败
     * @param message
     */
    public void onWebResultFailure(String message){
    };

    /**
     * 网络访问其它异常
     * @param ex
     */
    @Override
    protected void onError(ApiException ex) {
        onWebResultFailure(ex.getDisplayMessage());
    }

    @Override
    protected void onPermissionError(ApiException resultException) {
        onWebResultFailure(resultException.getDisplayMessage());
    }

    public  void  onWebResultCompleted(){};
    public abstract void onWebResultSuccess(R data);
    @Override
    public void onNext(Result<R> eResult) {
        super.onNext(eResult);
        //根据错误码判断是否出错
        if(!eResult.isOk()){
            // When the subscriber is attached with RxJava's subscribe(), this exception is passed
            // to onError, and neither onWebResultSuccess nor onWebResultCompleted runs for this
            // item.
            throw  new ResultException(eResult.getCode(),eResult.getMessage());
        }
        R result = eResult.getData();
        onWebResultSuccess(result);
        // Runs only after a successful item, never on the failure paths in this class.
        onWebResultCompleted();
    }
}
