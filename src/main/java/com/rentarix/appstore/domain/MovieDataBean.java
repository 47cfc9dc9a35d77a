/*
 * Pairs two int values with a title string. The only constructor requires all three, and setters
 * may change them afterward.
 */
package com.rentarix.appstore.domain;

public class MovieDataBean {
    private int nomalor3dNum;
    private int typeNum;
    private String titleNeme;

    /**
     * With no no-argument constructor, code that instantiates through a default constructor cannot
     * create this class.
     */
    public MovieDataBean(int nomalor3dNum, int typeNum, String titleNeme) {
        this.nomalor3dNum = nomalor3dNum;
        this.typeNum = typeNum;
        this.titleNeme = titleNeme;
    }

    public int getNomalor3dNum() {
        return nomalor3dNum;
    }

    public void setNomalor3dNum(int nomalor3dNum) {
        this.nomalor3dNum = nomalor3dNum;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }

    public String getTitleNeme() {
        return titleNeme;
    }

    public void setTitleNeme(String titleNeme) {
        this.titleNeme = titleNeme;
    }


}
