/*
 * Converts dp to pixels by the display density, rounded to the nearest pixel; for example, 10 dp
 * at density 1.5 gives 15.5, which becomes 15.
 */
package com.lanbelio.client.util;

import com.lanbelio.client.App;

public class Dimensions {

    public static int dip2px(float dip) {
        return (int) (dip * App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
