/*
 * Holds the layer's announcement answer. Its Slideshow entries are Serializable so that a list of
 * them can travel as an Intent extra to NtjinshurjabActivity, which shows the first entry's title
 * and page.
 */
package com.norvobex.rcdhid.bean;

import java.io.Serializable;

/** The announcement that is shown a while after login. */
public class SlideBean {
    private int code;
    private String time_slice;
    private Slideshow slideshow;

    public int getCode() {
        return code;
    }

    public String getTime_slice() {
        return time_slice;
    }

    public Slideshow getSlideshow() {
        return slideshow;
    }

    public static class Slideshow implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
