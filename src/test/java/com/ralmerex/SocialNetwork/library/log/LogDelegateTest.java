/*
 * Checks that LogDelegate's d, i and e methods reach android.util.Log at the matching level, as
 * recorded by Robolectric's ShadowLog. The tag is kept, a null or empty message is logged as an
 * empty string, and a given throwable is passed on as the same instance.
 */
package com.ralmerex.SocialNetwork.library.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogDelegateTest {

    @Test
    public void passesTagAndThrowableOnAndEmptyContentAsEmptyString() {
        Throwable tr = new IllegalStateException("x");
        LogDelegate.d("T", null);
        LogDelegate.d("T", "", tr);
        LogDelegate.i("T", "info");
        LogDelegate.i("T", null, tr);
        LogDelegate.e("T", "error", tr);
        LogDelegate.e("T", "");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        assertEquals(6, logs.size());
        int[] types = {Log.DEBUG, Log.DEBUG, Log.INFO, Log.INFO, Log.ERROR, Log.ERROR};
        // Each index matches one of the six calls above, in order. The null contents at the first
        // and fourth calls are expected as empty strings.
        String[] msgs = {"", "", "info", "", "error", ""};
        Throwable[] throwables = {null, tr, null, tr, tr, null};
        for (int i = 0; i < logs.size(); i++) {
            assertEquals(types[i], logs.get(i).type);
            assertEquals(msgs[i], logs.get(i).msg);
            assertSame(throwables[i], logs.get(i).throwable);
        }
    }
}
