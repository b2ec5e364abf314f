/*
 * Gathers the request endpoints and an appKey placeholder as public constants. All endpoints are
 * on the same host, and each one's last path segments name the query it serves.
 */
package com.selnetor.wrather.urlmessage;

/**
 * The class holds only static final fields and has no methods, so its members are read through the
 * class name.
 */
public class UrlMessage {

    //通用接口appKey
    public static final String appKey = "YOUR_APP_KEY";

    /*
    查询字
     */
    public static final String wordURL="https://api.jisuapi.com/zidian/word";
    /*
    智能问答
     */
    public static final String tellURL= "https://api.jisuapi.com/iqa/query";
    /*
    新闻
     */
    public static final String newsURL = "https://api.jisuapi.com/news/get";

    /*
    今日历史
     */
    public static final String dayURL="https://api.jisuapi.com/todayhistory/query";
  /*
    字体接口
     */
    public static final String fontconvertURL= "https://api.jisuapi.com/fontconvert/convert";
    /*
    lunyu
     */
    public static final String lunyuChapter = "https://api.jisuapi.com/lunyu/chapter";
    /**
     * This shares the lunyu path with lunyuChapter and differs only in its last segment.
     */
    public static final String lunyuDetail = "https://api.jisuapi.com/lunyu/detail";
    /*
    phone
     */
    public static final String phoneURL= "https://api.jisuapi.com/shouji/query";
 /*
    bmi
     */
    public static final String weightURL ="https://api.jisuapi.com/weight/bmi";

}
