/*
 * Pairs a title string with a URL string, both set by the constructor.
 */
package com.veltanex.leyou_shop.feas.yrd;

public class ImgUrlAndTitle {
    public String title;
    public String url;
    public ImgUrlAndTitle (String title, String url){
        this.title = title;
        this.url = url;
    }
}
