/*
 * Holds the base addresses that UrlMethod joins into request and page URLs, plus the length of one
 * day in milliseconds.
 */
package com.dorvono.merchant.constant;

public class ConstantValue {

    /**
     * The product is computed in int before it widens to long; 86,400,000 fits in an int, but
     * multiplying any further here would overflow.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * H5的检索的url
     */
    public static final String URL_H5 = "http://203.0.113.1/";

    /**
     * 图片浏览的时候前准
     */
    public static final String QINIU_IMG_URL_PRE = "http://images.example/";
    /**
     * 测试环境的url
     */
    public static final String TEST_IP = "203.0.113.2";
    /**
     * 线上版本的环境
     */
    public static final String ONLINE_URL = "http://203.0.113.3/merchant/";

    public static final String URL_PRE = ConstantValue.ONLINE_URL + "merchantClient?m=";
    /**
     * 检查更新使用的url
     */
    public static final String URL_UPDATE = ConstantValue.ONLINE_URL + "userClient?m=";

}
