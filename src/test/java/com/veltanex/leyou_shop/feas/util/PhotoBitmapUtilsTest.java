package com.veltanex.leyou_shop.feas.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Camera pictures are sampled down by powers of two, never below the size asked for. */
public class PhotoBitmapUtilsTest {

    @Test
    public void samplesByPowersOfTwoDownToTheTargetSize() {
        assertEquals(1, PhotoBitmapUtils.calculateInSampleSize(720, 1280, 720, 1280));
        assertEquals(2, PhotoBitmapUtils.calculateInSampleSize(1440, 2560, 720, 1280));
        assertEquals(4, PhotoBitmapUtils.calculateInSampleSize(2880, 5120, 720, 1280));
        // halving 3000 × 4000 twice would go below 1280 on the long side
        assertEquals(2, PhotoBitmapUtils.calculateInSampleSize(3000, 4000, 720, 1280));
        // a landscape photo is compared side for side with the portrait target
        assertEquals(4, PhotoBitmapUtils.calculateInSampleSize(5120, 2880, 720, 1280));
        assertEquals(1, PhotoBitmapUtils.calculateInSampleSize(100, 100, 720, 1280));
    }
}
