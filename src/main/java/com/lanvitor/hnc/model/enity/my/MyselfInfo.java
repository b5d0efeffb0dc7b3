/*
 * Holds one snapshot of a user's profile data as plain mutable fields: a nickname, an icon, a
 * grade and a qrcode string, three text values each paired with a URL field, and five integer
 * counters each paired with a URL field. Every accessor reads or writes one field directly, with
 * no validation, conversion or cross-field checks. A value read back is whatever the last setter
 * call stored. Callers fill the object through the setters in any order and read it back through
 * the getters.
 */
package com.lanvitor.hnc.model.enity.my;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every String field
 * null and every int field 0 until a setter runs.
 */
public class MyselfInfo {

    private String nickName;

    private String userIcon;

    private String grade;

    private String qrcode;

    /**
     * Score, deposit and jiangjin are kept as text, so nothing here parses or totals them. A
     * caller needing arithmetic must convert the value, and a non-numeric or null value passes
     * through unchanged.
     */
    private String score;

    private String deposit;

    private String jiangjin;

    /**
     * Each of these three URL fields pairs by name with score, deposit or jiangjin above, but
     * nothing links them in code; setting one never touches its partner.
     */
    private String scoreUrl;

    private String depositUrl;

    private String jiangjinUrl;

    /**
     * These five counters are primitive int, so an unset count reads as 0 and cannot be told apart
     * from a real zero, and null cannot be stored.
     */
    private int waitBuyerPlay;

    private int waitSendGoods;

    private int waitBuyerConfirm;

    private int waitBuyerRate;

    private int waitSellerAfter;

    /**
     * Each URL here pairs by name with one of the five counters, again with no check that the two
     * are set together.
     */
    private String waitBuyerPlayUrl;

    private String waitSendGoodsUrl;

    private String waitBuyerConfirmUrl;

    private String waitBuyerRateUrl;

    private String waitSellerAfterUrl;
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getJiangjin() {
        return jiangjin;
    }

    public void setJiangjin(String jiangjin) {
        this.jiangjin = jiangjin;
    }

    public String getScoreUrl() {
        return scoreUrl;
    }

    public void setScoreUrl(String scoreUrl) {
        this.scoreUrl = scoreUrl;
    }

    public String getDepositUrl() {
        return depositUrl;
    }

    public void setDepositUrl(String depositUrl) {
        this.depositUrl = depositUrl;
    }

    public String getJiangjinUrl() {
        return jiangjinUrl;
    }

    public void setJiangjinUrl(String jiangjinUrl) {
        this.jiangjinUrl = jiangjinUrl;
    }

    public int getWaitBuyerPlay() {
        return waitBuyerPlay;
    }

    public void setWaitBuyerPlay(int waitBuyerPlay) {
        this.waitBuyerPlay = waitBuyerPlay;
    }

    public int getWaitSendGoods() {
        return waitSendGoods;
    }

    public void setWaitSendGoods(int waitSendGoods) {
        this.waitSendGoods = waitSendGoods;
    }

    public int getWaitBuyerConfirm() {
        return waitBuyerConfirm;
    }

    public void setWaitBuyerConfirm(int waitBuyerConfirm) {
        this.waitBuyerConfirm = waitBuyerConfirm;
    }

    public int getWaitBuyerRate() {
        return waitBuyerRate;
    }

    public void setWaitBuyerRate(int waitBuyerRate) {
        this.waitBuyerRate = waitBuyerRate;
    }

    public int getWaitSellerAfter() {
        return waitSellerAfter;
    }

    public void setWaitSellerAfter(int waitSellerAfter) {
        this.waitSellerAfter = waitSellerAfter;
    }

    public String getWaitBuyerPlayUrl() {
        return waitBuyerPlayUrl;
    }

    public void setWaitBuyerPlayUrl(String waitBuyerPlayUrl) {
        this.waitBuyerPlayUrl = waitBuyerPlayUrl;
    }

    public String getWaitSendGoodsUrl() {
        return waitSendGoodsUrl;
    }

    public void setWaitSendGoodsUrl(String waitSendGoodsUrl) {
        this.waitSendGoodsUrl = waitSendGoodsUrl;
    }

    public String getWaitBuyerConfirmUrl() {
        return waitBuyerConfirmUrl;
    }

    public void setWaitBuyerConfirmUrl(String waitBuyerConfirmUrl) {
        this.waitBuyerConfirmUrl = waitBuyerConfirmUrl;
    }

    public String getWaitBuyerRateUrl() {
        return waitBuyerRateUrl;
    }

    public void setWaitBuyerRateUrl(String waitBuyerRateUrl) {
        this.waitBuyerRateUrl = waitBuyerRateUrl;
    }

    public String getWaitSellerAfterUrl() {
        return waitSellerAfterUrl;
    }

    public void setWaitSellerAfterUrl(String waitSellerAfterUrl) {
        this.waitSellerAfterUrl = waitSellerAfterUrl;
    }
}
