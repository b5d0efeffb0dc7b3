/*
 * Base RxJava 1 Subscriber that turns any error reaching onError(Throwable) into an ApiException
 * holding a code and a user-facing message, then passes it to one of three abstract callbacks:
 * onPermissionError for HTTP 401 and 403, onResultError for a ResultException, and
 * onError(ApiException) for every other case. onStart, onCompleted and onNext add nothing to the
 * base class, so subclasses such as WebResultSubscriber supply the handling of successful items.
 */
package com.lanvitor.hnc.mvp.data.repertory;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.mvp.data.exception.ApiException;
import com.lanvitor.hnc.mvp.data.exception.ResultException;
import com.lanvitor.hnc.util.DeviceUtil;

import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<T> {
    /**
     * 请求超时的code
     */
    private static final int REQUEST_TIMEOUT = 408;

    /**
     * 请求禁止（403）
     */
    private static final int FORBIDDEN = 403;
    /**
     * 未授权(401)
     */
    private static final int UNAUTHORIZED = 401;
    /**
     * 内部错误(500)
     */
    private static final int INTERNAL_SERVER_ERROR = 500;
    /**
     * 请求错误(404)
     */
    private static final int NOT_FOUND = 404;
    /**
     * 错误网关(502)
     */
    private static final int BAD_GATEWAY = 502;
    /**
     * 服务不可用(503)
     */
    private static final int SERVICE_UNAVAILABLE = 503;
    /**
     * 请求超时(504)
     */
    private static final int GATEWAY_TIMEOUT = 504;
    private final String TAG = this.getClass().getSimpleName();
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // For a chain A caused by B caused by C, the loop ends with e = B and throwable = C, so
        // the checks below test the last link that still has a cause, not the root. An exception
        // with no cause is tested as it is.
        Throwable throwable = e;
        //沿异常链取到最后一个带有原因的异常
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        // Only 401 and 403 go to onPermissionError; every other HTTP code, listed or not, ends in
        // the default branch with the generic network message, so the listed cases only document
        // which codes are expected.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ApiException resultException = new ApiException(e, httpException.code());
            switch (httpException.code()) {
                case FORBIDDEN:
                case UNAUTHORIZED:
                    onPermissionError(resultException);
                    break;
                case INTERNAL_SERVER_ERROR: //500服务器内部错误
                case NOT_FOUND:             //请求错误
                case BAD_GATEWAY:           //错误网关
                case SERVICE_UNAVAILABLE:   //服务不可用
                case REQUEST_TIMEOUT:       //请求超时
                case GATEWAY_TIMEOUT:
                default:
                    resultException.setDisplayMessage(DeviceUtil.getString(R.string.error_network_simple));
                    // The argument's declared type is ApiException, so this calls the abstract
                    // onError(ApiException) overload; declaring it as Throwable would re-enter
                    // this method instead.
                    onError(resultException);
                    break;
            }
        } else if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;
            // Keeps the server's own error code and message so onResultError can branch on the
            // code, as WebResultSubscriber does.
            ApiException apiException = new ApiException(resultException, resultException.getErrCode());
            apiException.setDisplayMessage(resultException.getMessage());
            onResultError(apiException);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            // Local codes mark client-side failures: 1001 for parsing, 1002 for a null pointer,
            // 1003 for an unknown host and 1000 for anything else.
            ApiException ex = new ApiException(e, 1001);
            ex.setDisplayMessage(DeviceUtil.getString(R.string.parse_error));
            onError(ex);
        }
        //空指针
        else if(e instanceof NullPointerException){
            ApiException ex = new ApiException(e, 1002);
            ex.setDisplayMessage(DeviceUtil.getString(R.string.empty_error));
            onError(ex);
        }
        //未知HOST
        else if(e instanceof UnknownHostException){
            ApiException apiException = new ApiException(e, 1003);
            apiException.setDisplayMessage(DeviceUtil.getString(R.string.error_network_simple));
            onError(apiException);
            
        }
        else {
            // Fallback for any other type, including I/O failures such as socket timeouts that are
            // not HttpException.
            ApiException ex = new ApiException(e, 1000);
            ex.setDisplayMessage(DeviceUtil.getString(R.string.unknown_error));
            onError(ex);

        }
    }

    /**
     * Does nothing here; WebResultSubscriber overrides it to check each Result and dispatch
     * success.
     */
    @Override
    public void onNext(T t) {

    }

    /**
     * 服务器返回异常
     * @param ex
     */
    protected abstract void onResultError(ApiException ex);

    /**
     * 访问权限异常
     * @param resultException
     */
    protected abstract void onPermissionError(ApiException resultException);

    /**
     * 网络访问其它异常
     * @param ex
     */
    protected abstract void onError(ApiException ex) ;
}
