package cn.norvobex.wggnlf.util;

import android.view.View;

/** Calls the listener when a view is tapped the given number of times within the given time. */
public class ViewClickTimes {

    public interface ViewClickListene {
        void setOnClickListener();
    }

    public static void setClickTimes(View view, final int times, final long millis, final ViewClickListene listener) {
        final long[] clicks = new long[times];
        view.setOnClickListener(new View.OnClickListener() {
            int count;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                clicks[count % times] = now;
                count++;
                // the oldest of the last `times` taps, once there are that many
                if (count >= times && now - clicks[count % times] <= millis) {
                    count = 0;
                    listener.setOnClickListener();
                }
            }
        });
    }
}
