package com.selnetor.wrather.bean;

/**
 * One entry of a Lunyu chapter, with the name of its chapter.
 */
public class LunYuBean {

    private String detailid;
    private String name;
    private String chaptername;

    public LunYuBean(String detailid, String name, String chaptername) {
        this.detailid = detailid;
        this.name = name;
        this.chaptername = chaptername;
    }

    public String getName() {
        return name;
    }
}
