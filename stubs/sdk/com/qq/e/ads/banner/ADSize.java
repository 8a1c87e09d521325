// Stand-in for the GDT ad SDK (not served): banner sizes in dp (-1 = full width).
package com.qq.e.ads.banner;

public class ADSize {

    public static final ADSize BANNER = new ADSize(-1, 50);

    final int width;
    final int height;

    private ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
