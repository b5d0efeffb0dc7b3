/*
 * Splits text into Tokens. Each CJK ideograph found in GB2312 level 1 becomes its own PINYIN
 * token, whose target is the initial letter, and runs of other characters merge into one token.
 * get drives the scan, toPinyin looks up each character and addToken flushes the pending run. The
 * shared instance holds only the GB2312 Charset.
 */
package com.lanvitor.hnc.util;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 汉字转拼音：把文本切成 Token，汉字为 PINYIN 类型，其余字符原样保留。
 * <p>
 * The pinyin is looked up through GB2312: its 3755 level-1 Hanzi are ordered by pinyin, so the
 * section/position code tells the initial letter of the syllable. target holds that initial
 * (lower case); Hanzi outside level 1 are kept as UNKNOWN tokens.
 */
public class HanziToPinyin {

    /** 各声母首字的区位码：啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝，5590 为一级汉字之后 */
    private static final int[] SEC_POS_VALUES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594,
            2787, 3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249,
            5590};
    /**
     * FIRST_LETTERS[i] covers codes from SEC_POS_VALUES[i] up to but not including
     * SEC_POS_VALUES[i + 1], which is why the table has one more entry than the letters; i, u and
     * v have no entry.
     */
    private static final char[] FIRST_LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
            'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static HanziToPinyin instance;
    private final Charset gb2312;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }

        /** LATIN、PINYIN 或 UNKNOWN */
        public int type;
        /** 原文 */
        public String source;
        /** PINYIN 时为拼音，其余同 source */
        public String target;
    }

    private HanziToPinyin() {
        gb2312 = Charset.forName("GB2312");
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * 切分文本；连续的非汉字合成一个 Token
     */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder other = new StringBuilder();
        // The pending run starts as LATIN and turns UNKNOWN once it holds any non-ASCII character;
        // it resets to LATIN after each flush.
        int otherType = Token.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String pinyin = toPinyin(c);
            if (pinyin != null) {
                // Flushes the run of other characters first so the tokens keep the input order.
                addToken(tokens, other, otherType);
                otherType = Token.LATIN;
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin));
            } else {
                // A non-ASCII character without a pinyin, such as an ideograph outside level 1,
                // marks the whole merged run UNKNOWN even if the run also holds ASCII.
                if (c >= 0x80) {
                    otherType = Token.UNKNOWN;
                }
                other.append(c);
            }
        }
        addToken(tokens, other, otherType);
        return tokens;
    }

    private void addToken(ArrayList<Token> tokens, StringBuilder sb, int type) {
        if (sb.length() > 0) {
            String s = sb.toString();
            tokens.add(new Token(type, s, s));
            sb.setLength(0);
        }
    }

    private String toPinyin(char c) {
        // Only the basic CJK Unified Ideographs range is looked up; everything else goes into the
        // other-character run.
        if (c < 0x4E00 || c > 0x9FA5) {
            return null;
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        // A character GB2312 cannot encode comes back as a one-byte replacement, so any length
        // other than 2 means no lookup.
        if (bytes.length != 2) {
            return null;
        }
        // Turns the two bytes into section*100+position by subtracting 160 from each; bytes 0xB0
        // 0xA1 give 16*100+1 = 1601, the first level-1 code, which maps to 'a'.
        int code = ((bytes[0] & 0xFF) - 160) * 100 + ((bytes[1] & 0xFF) - 160);
        // Codes below 1601 or from 5590 on lie outside level 1; any code that passes this check is
        // found by the loop below.
        if (code < SEC_POS_VALUES[0] || code >= SEC_POS_VALUES[SEC_POS_VALUES.length - 1]) {
            return null;
        }
        for (int i = 0; i < FIRST_LETTERS.length; i++) {
            if (code < SEC_POS_VALUES[i + 1]) {
                return String.valueOf(FIRST_LETTERS[i]);
            }
        }
        return null;
    }
}
