/*
 * Banner picture sources. HomeFragmentLoadSlidesClosure shows them and caches them under
 * home_slide.
 */
package com.talviren.ssczlib.entity;

import java.util.List;

/** The home banner's pictures. */
public class HomeSlideResponse {
    public List<SlidesBean> slides;

    public static class SlidesBean {
        public String src;
    }
}
