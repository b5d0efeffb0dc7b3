/*
 * Process-wide singleton that fans a response object out to two listener lists: general callbacks
 * through divergentCommand and pay callbacks through divergentPay. Listeners join a list with
 * addWXCallBack or addPays and leave both lists at once through removeWXCallBack. It also carries
 * an isShare flag that nothing here reads.
 */
package com.lanvitor.hnc.model.enity.login;

import java.util.ArrayList;
import java.util.List;

public class Divergent {

    private List<OnWXCallBack> wxCallBacks = new ArrayList<Divergent.OnWXCallBack>();
    private List<OnWXCallBack> wxPays = new ArrayList<Divergent.OnWXCallBack>();
    private static Divergent   divergent;
    private Divergent() {

    }

    /**
     * Creates the single instance on the first call and returns that instance on every later one.
     */
    public static Divergent getInstance() {
        if (divergent == null) {
            divergent = new Divergent();
        }
        return divergent;
    }

    private boolean            isShare;

    /**
     * @return 返回 isShare
     */
    public boolean isShare() {
        return isShare;
    }

    /**
     * @param isHyShare 设置 isShare
     */
    public void setShare(boolean isHyShare) {
        this.isShare = isHyShare;
    }

    public void divergentCommand(Object resp) {
        try {
            // Listeners run in the order they were added; an exception from one ends the loop, so
            // later listeners miss that response.
            for (OnWXCallBack callBack : wxCallBacks) {
                callBack.onCallBack(resp);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <br/>description:分流
     * @param resp void
     */
    public void divergentPay(Object resp) {
        try {
            for (OnWXCallBack callBack : wxPays) {
                callBack.onCallBack(resp);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Add onWXCallBack. Only add once.
     *
     * @param onWXCallBack void
     */
    public void addWXCallBack(OnWXCallBack onWXCallBack) {
        try {
            // Duplicates are found by reference (==), so two distinct objects that are equal both
            // get added, while removeWXCallBack matches through equals.
            for (OnWXCallBack callBack : wxCallBacks) {
                if (onWXCallBack == callBack) {
                    return;
                }
            }
            wxCallBacks.add(onWXCallBack);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same identity-based dedupe as addWXCallBack, but for the list that divergentPay
     * walks.
     */
    public void addPays(OnWXCallBack onWXCallBack) {
        try {
            for (OnWXCallBack callBack : wxPays) {
                if (onWXCallBack == callBack) {
                    return;
                }
            }
            wxPays.add(onWXCallBack);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops onWXCallBack from both lists; a screen that added it calls this when it closes.
     */
    public void removeWXCallBack(OnWXCallBack onWXCallBack) {
        wxCallBacks.remove(onWXCallBack);
        wxPays.remove(onWXCallBack);
    }

    public interface OnWXCallBack {

        public void onCallBack(Object resp);
    }
}
