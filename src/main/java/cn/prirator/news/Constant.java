package cn.prirator.news;

public class Constant {
    /**
     * Language selectors as plain ints; keep the three values distinct.
     */
    public static final int LANGUAGE_TW = 0;
    public static final int LANGUAGE_CN = 1;
    public static final int LANGUAGE_EN = 2;

    public static final String ID = "id";
}
